/*
 * Hides the soft keyboard through the InputMethodManager, using the window token of the view it is
 * given, and does nothing when that service is not available.
 */
package com.bs.fdwm.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtils {

    /** Closes the keyboard that the view's window shows. */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
