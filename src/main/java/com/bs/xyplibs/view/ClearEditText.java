/*
 * Shows a clear icon as the end compound drawable while the text is not empty, and treats a finger
 * lift over that icon as "clear". A TextWatcher keeps the icon in step with the text. onTouchEvent
 * checks both that the icon is showing and that the touch falls in its strip at the right edge.
 */
package com.bs.xyplibs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear mark at its end while it holds text; tapping the mark empties it.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system clear icon, used for every instance.
        clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables uses these bounds as given, so they must be set before the icon is
        // first shown; a text size of 42 px gives a 42 × 42 icon.
        clear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        // Starts hidden even if XML supplied some text, because that text is set in the super
        // constructor before the watcher exists; the icon appears on the next change.
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the start, top and bottom drawables and replaces only the end one.
        setCompoundDrawables(drawables[0], drawables[1], show ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip is measured from the left edge, so the layout is taken as left-to-right;
        // with width 600, right padding 20 and a 42 px icon, a touch counts when x is above 538.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            // Consuming the lift keeps the tap from also moving the cursor; setText fires the
            // watcher, which hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
