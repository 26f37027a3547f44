// Stand-in for ImmersionBar (com.gyf.immersionbar): the served 3.2.x takes only AndroidX
// fragments, and the app passes support-library ones. A plain stand-in that lets the code run:
// it takes the app's settings and leaves the status bar and window as the theme makes them (no
// drawing under the status bar, so the title bars need no padding for it). Written from the
// app's callers.
package com.gyf.immersionbar;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ImmersionBar {

    private ImmersionBar() {
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar();
    }

    /** The view (by id) that would be padded below a see-through status bar. */
    public ImmersionBar titleBar(int viewId) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    public void init() {
    }
}
