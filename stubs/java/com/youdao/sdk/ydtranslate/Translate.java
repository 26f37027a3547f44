// Plain stand-in for a service that cannot run here: Youdao translation (com.youdao.sdk), which
// needs Youdao's servers and an app key. No translation service here: a text comes back as its
// own translation. Written from the app's callers.
// A result: the query, its translations (the query itself) and its dictionary meanings (none).
package com.youdao.sdk.ydtranslate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Translate {
    private final String query;
    private final List<String> translations;
    private final List<String> explains = new ArrayList<>();

    private Translate(String query) {
        this.query = query;
        this.translations = new ArrayList<>(Collections.singletonList(query));
    }

    public static Translate of(String query) {
        return new Translate(query);
    }

    public String getQuery() {
        return query;
    }

    public List<String> getTranslations() {
        return translations;
    }

    public List<String> getExplains() {
        return explains;
    }
}
