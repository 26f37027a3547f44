/*
 * Shrinks the activity's content to the visible window area, so an on-screen keyboard does not
 * cover it. A global-layout listener on the content frame's first child reads the visible frame's
 * bottom edge and, whenever that value changes, sets the child's layout height and requests a new
 * layout.
 */
package com.bs.xyplibs.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Call this after the content view is set, because getChildAt(0) is null on an empty content
     * frame. The new instance needs no stored reference, since the registered listener holds on to
     * it.
     */
    public static void assistActivity(Activity activity){
        new AndroidBug5497Workaround(activity);
    }


    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams)
                mChildOfContent.getLayoutParams();
    }

    /**
     * 可见区域高度变化时，根据rootView高度与可见区域底部的差值调整内容布局高度，适配软键盘弹出与收起
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout with a non-zero bottom edge always
        // resizes.
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            int rootHeightNotContainStatueBar = rootViewHeight - 0;
            int heightDifference = rootHeightNotContainStatueBar - usableHeightNow;
            // For example, a root of 1920 with a bottom of 1000 leaves a gap of 920, which is
            // above 1920/4 = 480, so the height becomes 1000. A bottom of 1800 leaves a gap of
            // 120, so the height returns to 1920.
            if (heightDifference > (rootViewHeight / 4)) {
                //keyboard probably just became visible
                frameLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                //keyboard probably just became hidden
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }


    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom);
    }
}
