/*
 * Gives the display height in pixels, as the context's resources report it.
 */
package com.bs.xyplibs.utils;

import android.content.Context;

public class WidthHigthUtil {

    /** The screen height in pixels. */
    public static int getScreenHigh(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
