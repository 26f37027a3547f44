package com.bs.fdwm.utils;

import android.content.Context;

import java.io.File;

/**
 * App-wide helpers.
 */
public class CommentUtil {

    /** The app's own external files folder, or its internal one when there is no external storage. */
    public static File getAppRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
