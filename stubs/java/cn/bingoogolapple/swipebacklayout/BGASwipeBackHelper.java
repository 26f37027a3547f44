// Stand-in for BGASwipeBackLayout's helper, which is not served for the support libraries: a
// swipe to the right that starts at the left edge closes the activity, when its delegate allows
// it, and forwardAndFinish opens the next screen in place of this one. Written from its callers.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

public class BGASwipeBackHelper {

    public interface Delegate {
        boolean isSupportSwipeBack();
    }

    private final Activity activity;
    private final Delegate delegate;
    private float downX = -1;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /**
     * Watches a touch on the window; true once the swipe closed the activity.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!delegate.isSupportSwipeBack()) {
            return false;
        }
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX() < width / 20 ? event.getX() : -1;
                return false;
            case MotionEvent.ACTION_UP:
                boolean swiped = downX >= 0 && event.getX() - downX > width / 3;
                downX = -1;
                if (swiped) {
                    activity.finish();
                }
                return swiped;
            default:
                return false;
        }
    }

    /**
     * Starts the next screen with no transition of its own, unlike the library, which also plays
     * its forward slide animation before finishing.
     */
    public void forwardAndFinish(Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }
}
