/*
 * Tells listeners when a drag on a WheelView starts, and when the finger lifts or the gesture is
 * cancelled.
 */
package com.bs.xyplibs.view;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
