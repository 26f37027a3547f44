/*
 * Draws three rows of adapter text centred in the view and turns vertical drags into steps of
 * currentItem. Each row is twice the text size tall, and the view asks for three rows of height.
 * Movement builds up in dragged; each full row height travelled calls setCurrentItem once, which
 * wraps the index or clamps it. Listeners hear only when a gesture starts and ends, not about each
 * step, so they read getCurrentItem when it finishes.
 */
package com.bs.xyplibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of values: the current one in the middle with its label, its neighbours above and
 * below. Dragging up or down turns it one item per row height; cyclic wheels wrap around.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    private String label = "";
    private boolean cyclic;
    /**
     * Index into the adapter, kept in range by setCurrentItem; setAdapter does not reset it.
     */
    private int currentItem;
    private float lastY;
    /**
     * Drag distance not yet turned into a step, positive when the finger has moved up; after each
     * move event its size stays below one row height.
     */
    private float dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 18 sp converted to pixels, so it follows the user's font scale: a scaledDensity of 3
        // gives 54 px text and 108 px rows.
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        // Does not redraw or re-wrap currentItem; the change shows at the next step or draw.
        this.cyclic = cyclic;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or no items the call does nothing, and currentItem keeps its old value.
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Also wraps negative indices: with 12 items, -1 gives 11 and 12 gives 0.
            index = ((index % count) + count) % count;
        } else {
            // Clamps to the ends: with 12 items, -1 gives 0 and 15 gives 11.
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        invalidate();
    }

    private float rowHeight() {
        // Row height is twice the text size, which leaves roughly one text height of space between
        // rows.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize asks for three rows but gives way to an exact size from the parent, or to a
        // smaller "at most" size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * 3), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down is what makes the rest of the gesture come to this view.
                lastY = event.getY();
                dragged = 0;
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // lastY minus the new y is positive when the finger moves up, which steps to the
                // next item.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // With 108 px rows, a 250 px upward drag gives two steps and carries 34 px into
                // the next move.
                while (Math.abs(dragged) >= rowHeight()) {
                    setCurrentItem(currentItem + (dragged > 0 ? 1 : -1));
                    // Takes one row off toward zero and keeps the sign of what is left.
                    dragged -= Math.signum(dragged) * rowHeight();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a lift, so listeners get a finish even when a parent
                // takes the gesture over.
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float x = getWidth() / 2f;
        // Moving the baseline down by a third of the text size puts the middle row's text roughly
        // at the vertical centre.
        float middle = getHeight() / 2f + paint.getTextSize() / 3;
        for (int offset = -1; offset <= 1; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                // A cyclic wheel shows the last item above the first; a non-cyclic one leaves the
                // rows beyond either end empty.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            // Only the middle row carries the label after its value.
            String text = adapter.getItem(index) + (offset == 0 ? label : "");
            canvas.drawText(text, x, middle + offset * rowHeight(), paint);
        }
    }
}
