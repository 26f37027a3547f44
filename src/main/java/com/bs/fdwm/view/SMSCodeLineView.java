/*
 * An edit text limited to six digits with no background, which draws its own underline under each
 * of six equal cells. A text watcher reports every change to the listener given to
 * setOnInputListener, and also hands over the full code once the length reaches six.
 */
package com.bs.fdwm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Entry of the 6-digit SMS code, one underline per digit. Every change is reported; the complete
 * code once all digits are in.
 */
public class SMSCodeLineView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint linePaint = new Paint();
    private OnInputListener onInputListener;

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }

    public SMSCodeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps out a seventh character, so a length of six is both the limit
        // and the sign that the code is complete.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setBackground(null);
        // The lines take the text color at construction; a later color change does not reach them.
        // The stroke is 2 dp wide.
        linePaint.setColor(getCurrentTextColor());
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, nothing is reported, and changes made before one is set
                // are not replayed.
                if (onInputListener == null) {
                    return;
                }
                onInputListener.onInput();
                // onInput fires on every change, deletions included, and comes before onSucess.
                if (s.length() == LENGTH) {
                    onInputListener.onSucess(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /** The digits typed so far. */
    public String getPhoneCode() {
        return getText() == null ? "" : getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cell width is the width inside the padding split six ways; for example, 600 px with
        // 30 px padding on each side gives 90 px cells.
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / LENGTH;
        // The lines sit one stroke width above the bottom edge, so the whole stroke falls inside
        // the view.
        float y = getHeight() - linePaint.getStrokeWidth();
        for (int i = 0; i < LENGTH; i++) {
            float x = getPaddingLeft() + i * cell;
            // Each line covers the middle of its cell, from 15% to 85%, which leaves gaps between
            // digits; with 30 px padding and 90 px cells, the first line runs from x 43.5 to
            // 106.5.
            canvas.drawLine(x + cell * 0.15f, y, x + cell * 0.85f, y, linePaint);
        }
    }
}
