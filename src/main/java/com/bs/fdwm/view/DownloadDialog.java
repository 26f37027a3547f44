/*
 * Dialog that shows a layout passed in by the caller, with a given theme. Tapping outside it does
 * not close it.
 */
package com.bs.fdwm.view;

import android.app.Dialog;
import android.content.Context;

public class DownloadDialog extends Dialog {
    private int res;

    public DownloadDialog(Context context, int theme, int res) {
        super(context, theme);
        setContentView(res);
        this.res = res;
        this.setCanceledOnTouchOutside(false);
    }
}
