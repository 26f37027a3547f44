/*
 * Remembers, in the private "first_in" preferences, which keys have been asked for.
 */
package com.bs.fdwm.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstInUtil {

    /** True the first time it is asked for this key, false ever after. */
    public static boolean isFirstIn(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("first_in", Context.MODE_PRIVATE);
        // An unknown key reads as true, and each key is tracked on its own.
        boolean first = prefs.getBoolean(key, true);
        if (first) {
            // apply writes in the background, so the next call in the same process already sees
            // false.
            prefs.edit().putBoolean(key, false).apply();
        }
        return first;
    }
}
