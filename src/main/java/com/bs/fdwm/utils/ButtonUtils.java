/*
 * Keeps one last button id and tap time for the whole app and compares every new tap with them.
 */
package com.bs.fdwm.utils;

/**
 * Tells a second tap that comes too soon after the first, so a button does not act twice.
 */
public class ButtonUtils {
    private static final long DEFAULT_INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        // All calls without an id share id -1, so two different buttons checked this way block
        // each other.
        return isFastDoubleClick(-1, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DEFAULT_INTERVAL);
    }

    /** True when the same button was tapped less than interval milliseconds ago. */
    public static synchronized boolean isFastDoubleClick(int buttonId, long interval) {
        long now = System.currentTimeMillis();
        // E.g. taps at 0, 600 and 1700 ms on one button: the second is fast, the third is not,
        // since 1700 - 600 >= 1000.
        boolean fast = buttonId == lastButtonId && now - lastClickTime < interval;
        lastButtonId = buttonId;
        // The time is kept even for a blocked tap, so tapping every 500 ms stays blocked.
        lastClickTime = now;
        return fast;
    }
}
