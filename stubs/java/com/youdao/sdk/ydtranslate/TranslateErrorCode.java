// Plain stand-in for a service that cannot run here: Youdao translation (com.youdao.sdk), which
// needs Youdao's servers and an app key. No translation service here: a text comes back as its
// own translation. Written from the app's callers.
// Lookups never fail here, so no error code is ever reported.
package com.youdao.sdk.ydtranslate;

/**
 * Has no constants, unlike the Youdao SDK's enum of error codes.
 */
public enum TranslateErrorCode {
}
