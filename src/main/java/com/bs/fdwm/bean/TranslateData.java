/*
 * Wraps one Youdao translation with its arrival time and turns its two lists into display text.
 * Both translates and means go through join, so a null Translate or a null list gives an empty
 * string rather than an error.
 */
package com.bs.fdwm.bean;

import com.youdao.sdk.ydtranslate.Translate;

import java.util.List;

/**
 * One translation result with the time it arrived: the full translations and the dictionary
 * meanings, each joined into one text.
 */
public class TranslateData {
    private final long time;
    private final Translate translate;

    public TranslateData(long time, Translate translate) {
        this.time = time;
        this.translate = translate;
    }

    /** The translations, one a line; empty when there are none. */
    public String translates() {
        return join(translate == null ? null : translate.getTranslations());
    }

    /** The dictionary meanings, one a line; empty when there are none. */
    public String means() {
        return join(translate == null ? null : translate.getExplains());
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                // Checks the built length instead of the index, so ["a", "b"] gives "a\nb" with no
                // trailing newline, but an empty first entry adds no newline: ["", "b"] gives "b".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
