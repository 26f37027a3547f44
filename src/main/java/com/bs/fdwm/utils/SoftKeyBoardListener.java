/*
 * Runs on every layout pass of an activity's window and compares the visible frame height with the
 * last height it recorded. A shrink of more than 200 pixels is reported as the keyboard showing,
 * and a growth of more than 200 as it hiding, each with the size of the change.
 */
package com.bs.fdwm.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the keyboard opens or closes, from the height the screen's window loses to it.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        // A one-element array, so that the lambda can update the last height; it is shared by
        // every layout pass of this one listener.
        final int[] lastVisibleHeight = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = visible.height();
            // The first pass only records a baseline and reports nothing. Example: 1800 then 1000
            // gives keyBoardShow(800), and 1000 becomes the new baseline; a change of 200 or less
            // is ignored and leaves the baseline as it was.
            if (lastVisibleHeight[0] == 0) {
                lastVisibleHeight[0] = height;
            } else if (lastVisibleHeight[0] - height > 200) {
                listener.keyBoardShow(lastVisibleHeight[0] - height);
                lastVisibleHeight[0] = height;
            } else if (height - lastVisibleHeight[0] > 200) {
                listener.keyBoardHide(height - lastVisibleHeight[0]);
                lastVisibleHeight[0] = height;
            }
        });
    }
}
