// Plain stand-in for a service that cannot run here: Youdao translation (com.youdao.sdk), which
// needs Youdao's servers and an app key. No translation service here: a text comes back as its
// own translation. Written from the app's callers.
package com.youdao.sdk.app;

public class Language {
    private final String name;

    Language(String name) {
        this.name = name;
    }
}
