// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core): the settings a popup is shown with.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Whether a touch outside the popup closes it. */
    public Boolean isDismissOnTouchOutside = true;
    /** Read by the app's own click handlers: whether they should close the popup. */
    public Boolean autoDismiss = true;
}
