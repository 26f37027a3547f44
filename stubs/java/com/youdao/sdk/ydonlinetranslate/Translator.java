// Plain stand-in for a service that cannot run here: Youdao translation (com.youdao.sdk), which
// needs Youdao's servers and an app key. No translation service here: a text comes back as its
// own translation. Written from the app's callers.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

public class Translator {
    /**
     * The languages kept here are never read, unlike the Youdao SDK, which translates between
     * them.
     */
    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    /** Calls back at once, on the caller's thread, with the input as its own translation. */
    public void lookup(String input, String requestId, TranslateListener listener) {
        listener.onResult(Translate.of(input), input, requestId);
    }
}
