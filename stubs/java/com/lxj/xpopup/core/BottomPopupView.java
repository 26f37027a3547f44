// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core), which is not served: a popup along
// the bottom of the screen, the full width. Subclasses give the layout.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * There is no drag down to close it in this stub, unlike XPopup's bottom popup.
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int windowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
