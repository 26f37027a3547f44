/*
 * Puts a piece of text on the system clipboard through the platform clipboard service.
 */
package com.bs.xyplibs.utils;

import android.content.ClipboardManager;
import android.content.Context;

public class CoypUtils {
    /**
     * Replaces whatever the clipboard held before; mContext must not be null.
     */
    public static void copy(Context mContext,String text){
        ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }
}
