// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served for
// the support libraries: a layout around its content view. A drag down of more than 64dp while
// the content is at its top calls onRefresh; a drag up of more than 64dp while the content is at
// its end calls onLoadMore (the content follows the finger and springs back). autoRefresh()
// calls onRefresh at once. Each only while that kind is enabled and no refresh or load is running
// (until finishRefresh()/finishLoadMore(), or that many milliseconds after
// finishRefresh(int)/finishLoadMore(int), on the main looper). While there is no more data
// (setNoMoreData(true), finishLoadMoreWithNoMoreData()) a pull up loads nothing. With
// setEnableLoadMoreWhenContentNotFull(false), a pull up loads only when the content is longer
// than the layout. Only the members this app calls, written from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final float trigger;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int dragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** Whether a pull up may load more while the content does not fill the layout. */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    /** While true, a pull up does not call onLoadMore. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** Ends the load and marks that there is no more data. */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** Starts a refresh as a pull would; false when refresh is off or one is running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (refreshListener != null) {
            // The listener runs inside autoRefresh() itself in this stub. SmartRefreshLayout calls
            // it later, once the header has animated open.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public void finishRefresh(int delayed) {
        new Handler(Looper.getMainLooper()).postDelayed(this::finishRefresh, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        new Handler(Looper.getMainLooper()).postDelayed(this::finishLoadMore, delayed);
    }

    /**
     * Watches every touch before the content gets it: once a move starts a pull the content
     * cannot take (it is at its top, or at its end), the content gets a cancel and the layout
     * keeps the rest of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    dragging = startDirection(dy);
                    if (dragging != 0) {
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging == 0) {
                    return super.dispatchTouchEvent(event);
                }
                setContentOffset((dragging > 0 ? Math.max(dy, 0) : Math.min(dy, 0)) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 0) {
                    return super.dispatchTouchEvent(event);
                }
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && dragging > 0 && dy > trigger) {
                    autoRefresh();
                } else if (released && dragging < 0 && -dy > trigger) {
                    loadMore();
                }
                dragging = 0;
                // The content springs back at once even when a refresh or load has just started.
                // SmartRefreshLayout instead holds its header or footer open until the finish
                // call.
                setContentOffset(0);
                return true;
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Only a pull past the trigger loads more here. By default (setEnableAutoLoadMore)
     * SmartRefreshLayout also loads when a scroll or fling reaches the end of the content.
     */
    private void loadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return;
        }
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** The drag a move of dy starts: 1 pull down, -1 pull up, 0 none. */
    private int startDirection(float dy) {
        if (refreshing || loading || Math.abs(dy) < touchSlop) {
            return 0;
        }
        if (dy > 0 && enableRefresh && !canScroll(this, -1)) {
            return 1;
        }
        if (dy < 0 && enableLoadMore && !canScroll(this, 1)
                && (enableLoadMoreWhenContentNotFull || canScroll(this, -1))) {
            return -1;
        }
        return 0;
    }

    /** Whether some shown view inside the layout can still scroll that way (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
