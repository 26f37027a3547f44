// Stand-in for UIWidget's BasisDialog (com.aries.ui.widget), which is not served: a plain
// android.app.Dialog with a theme; the app's subclass uses only Dialog members.
package com.aries.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class BasisDialog<T extends BasisDialog<T>> extends Dialog {

    public BasisDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
