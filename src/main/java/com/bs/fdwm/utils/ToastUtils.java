/*
 * Shows short toasts through one shared Toast field. Each new message cancels the one on screen,
 * so only the latest stays visible instead of queueing. The overloads without a context use the
 * MyApp application context.
 */
package com.bs.fdwm.utils;

import android.content.Context;
import android.widget.Toast;

import com.bs.fdwm.MyApp;

public class ToastUtils {
    /**
     * Holds the last toast shown, so the next call can cancel it.
     */
    private static Toast toast;

    public static void show(String text) {
        showText(MyApp.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void show(Integer resId) {
        showText(MyApp.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, Integer resId) {
        showText(context, resId, Toast.LENGTH_SHORT);
    }

    private static void showText(Context context, String text, int showTime) {
        if (toast == null) {
            toast = Toast.makeText(context, text, showTime);
        } else {
            // Cancels the visible toast before making a new one, which keeps quick calls from
            // piling up.
            toast.cancel();
            toast = Toast.makeText(context, text, showTime);
            toast.setText(text);
        }
        toast.show();
    }

    private static void showText(Context context, Integer resId, int showTime) {
        // Same flow as the text version, except the text comes from a string resource id.
        if (toast == null) {
            toast = Toast.makeText(context, resId, showTime);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, resId, showTime);
            toast.setText(resId);
        }
        toast.show();
    }
}
