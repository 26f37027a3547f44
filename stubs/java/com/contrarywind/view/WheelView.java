// Stand-in for Android-PickerView 4.x's WheelView (com.contrarywind.view), which is not served: a
// view that holds a list of values and a current index. It draws the current value between two
// divider lines with its neighbours above and below; a vertical drag moves the index by one per
// row dragged, and a tap above or below the middle steps it by one; each change of the index is
// told to the OnItemChangedListener, if one is set. Only the members the picker stand-ins
// (com.bigkoo.pickerview) call, written from their callers.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /** Hears the new index each time the current item changes. */
    public interface OnItemChangedListener {
        void onItemChanged(int index);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private int currentItem;
    private float lineSpacing = 1.6f;
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = 0xFF2A2A2A;
    private String label;
    private boolean centerLabel = true;
    private int textXOffset;
    private float downY;
    private int downItem;
    private OnItemChangedListener onItemChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(18);
    }

    public void setItems(List<String> items) {
        this.items = items;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setCurrentItem(int index) {
        int old = currentItem;
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
        if (currentItem != old && onItemChangedListener != null) {
            onItemChangedListener.onItemChanged(currentItem);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.onItemChangedListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /** The colour of the current (middle) value. */
    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    /** A unit shown after the values: after the middle one only when centerLabel, else after each. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    private float rowHeight() {
        return paint.getTextSize() * (1 + lineSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item + (label == null ? "" : label)));
        }
        setMeasuredDimension(resolveSize((int) (widest + 2 * paint.getTextSize()), widthMeasureSpec),
                resolveSize((int) (VISIBLE_ROWS * rowHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float middle = getHeight() / 2f;
        float x = getWidth() / 2f + textXOffset;
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int k = -VISIBLE_ROWS / 2; k <= VISIBLE_ROWS / 2; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            String text = items.get(index);
            if (label != null && (k == 0 || !centerLabel)) {
                text += label;
            }
            paint.setColor(k == 0 ? textColorCenter : 0xFFA8A8A8);
            canvas.drawText(text, x, middle + k * row + baseline, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, paint);
        canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setCurrentItem(downItem - Math.round((event.getY() - downY) / rowHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    float fromMiddle = event.getY() - getHeight() / 2f;
                    if (Math.abs(fromMiddle) > rowHeight() / 2) {
                        setCurrentItem(currentItem + (fromMiddle > 0 ? 1 : -1));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
