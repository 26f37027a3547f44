package com.bs.xyplibs.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class Utils {

    /** The device's language tag, e.g. "zh-CN" or "en-US". */
    public static String getSystemLanguage(Context context) {
        Locale locale = Build.VERSION.SDK_INT >= 24
                ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
        return locale.toLanguageTag();
    }
}
