// Stand-in for XPopup 1.x (com.lxj.xpopup), which is not served: the builder that sets up a
// popup view and hands it back to be shown. Only the members this app calls, written from its
// callers.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        /**
         * The context is ignored in this stub; XPopup's Builder keeps it.
         */
        public Builder(Context context) {
        }

        /** Whether a touch outside the popup closes it (the default is true). */
        public Builder dismissOnTouchOutside(Boolean dismiss) {
            popupInfo.isDismissOnTouchOutside = dismiss;
            return this;
        }

        /** Gives the popup this builder's settings; call show() on what it returns. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
