/*
 * Thin static wrapper over the app's private "config" SharedPreferences file, which it reopens
 * through MyApp on every call.
 */
package com.bs.fdwm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bs.fdwm.MyApp;

public class SPUtil {

    public static SharedPreferences getSharedPreference() {
        return MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key returns "", false or 0 depending on the getter, so a stored empty, false
        // or zero value looks the same as an absent one.
        return getSharedPreference().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getSharedPreference().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return getSharedPreference().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getSharedPreference().getInt(key, defValue);
    }

    /**
     * Only String, Boolean and Integer values are written. Any other type, including null, writes
     * nothing, but commit still runs. commit saves to disk synchronously on the calling thread.
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        }
        editor.commit();
    }
}
