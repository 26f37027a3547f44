// Plain stand-in for a service that cannot run here: Youdao translation (com.youdao.sdk), which
// needs Youdao's servers and an app key. No translation service here: a text comes back as its
// own translation. Written from the app's callers.
package com.youdao.sdk.ydtranslate;

import java.util.List;

public interface TranslateListener {
    void onResult(Translate result, String input, String requestId);

    void onError(TranslateErrorCode error, String requestId);

    void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errors, String requestId);
}
