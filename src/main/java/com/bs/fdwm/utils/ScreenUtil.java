/*
 * Gives the screen width in pixels and converts dp to pixels; each getInstance call builds a new
 * object that holds the application context, and dip2px hands its work straight to DensityUtil.
 */
package com.bs.fdwm.utils;

import android.content.Context;

/**
 * The screen's size, and dp in pixels.
 */
public class ScreenUtil {
    private final Context context;

    private ScreenUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    /** The screen width in pixels. */
    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
