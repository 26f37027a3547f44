/*
 * Shows a centred tip popup whose layout has a tip text, a confirm button and a divider. The
 * caller sets the text alignment, the button label, whether the button is hidden, and whether a
 * popup without a button closes itself. A tap outside the popup dismisses it.
 */
package com.bs.fdwm.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopupUtil {

    public static void popTipAtCenter(Context context, final String tip, final boolean isTipCenter, final String confirmBtnText, final OnConfirmListener confirmListener, final boolean isHideConfirm, final boolean isDismiss) {
        new XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .asCustom(new CenterPopupView(context) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.popup_base_tip;
                    }

                    @Override
                    protected void onCreate() {
                        TextView tvTip = findViewById(R.id.tv_tip);
                        TextView tvConfirm = findViewById(R.id.tv_confirm);
                        View divider = findViewById(R.id.view_divider1);
                        tvTip.setText(tip);
                        tvTip.setGravity(isTipCenter ? Gravity.CENTER : Gravity.START);
                        // An empty or null label keeps the text that the layout already gives the
                        // button.
                        if (!TextUtils.isEmpty(confirmBtnText)) {
                            tvConfirm.setText(confirmBtnText);
                        }
                        // With the button hidden, the divider is hidden too. The 2000 ms
                        // self-dismiss runs only when isDismiss is also true, so a hidden button
                        // with isDismiss false leaves only an outside tap to close it.
                        if (isHideConfirm) {
                            tvConfirm.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            if (isDismiss) {
                                new Handler().postDelayed(() -> {
                                    dismiss();
                                }, 2000);
                            }
                        }
                        tvConfirm.setOnClickListener(v -> {
                            if (confirmListener != null) {
                                confirmListener.onConfirm();
                            }
                            // popupInfo holds the builder's settings, so the popup closes after
                            // confirming only when autoDismiss is set there.
                            if (popupInfo.autoDismiss) {
                                dismiss();
                            }
                        });
                    }
                }).show();
    }
}
