// Stand-in for XPopup's HackyViewPager (com.lxj.xpopup.widget), which is not served: a support
// ViewPager for XML layouts; the app uses only ViewPager members on it.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * There is no catch of IllegalArgumentException while intercepting touches here, unlike XPopup's.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
