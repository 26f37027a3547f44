// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), which is not served: a popup in
// the middle of the screen, four fifths of the screen wide. Subclasses give the layout.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    int windowGravity() {
        return Gravity.CENTER;
    }

    @Override
    int windowWidth() {
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }
}
