// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), which is not served: a FrameLayout
// that, on the first show(), inflates the subclass's layout (getImplLayoutId) into itself and
// calls onCreate(); show() puts it in a Dialog window (see CenterPopupView and BottomPopupView
// for where), and dismiss() closes that window. The back key and, when the builder allows it, a
// touch outside close it too. Written from the app's callers.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Called once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** Gravity of the popup's window. */
    abstract int windowGravity();

    /** Width of the popup's window, in pixels or a ViewGroup.LayoutParams constant. */
    abstract int windowWidth();

    public BasePopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(windowGravity());
                window.setLayout(windowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.setCanceledOnTouchOutside(!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside));
        // The popup appears at once in this stub, without XPopup's opening animation.
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            // Closes at once, without XPopup's closing animation.
            dialog.dismiss();
        }
    }
}
