// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup.interfaces): hears a popup's confirm.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
