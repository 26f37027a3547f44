// Stand-in for SuperTextView (com.allen.library), which is not served: a row for XML layouts with
// a left text at its start, a center text in its middle and, at its end, a right text followed by
// a right icon. The stand-in has no R of its own: it reads the attributes sLeftTextString,
// sCenterTextString, sRightTextString (text or @string) and sRightIconRes (@drawable) by name
// from the app's package, so a layout that sets them declares them in res/values (for example
// <attr name="sCenterTextString" format="string"/>); an undeclared one is left empty. A tap calls
// the click listener set with View.setOnClickListener. Only the members this app calls, written
// from its callers.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends FrameLayout {

    private final TextView centerText;
    private final ImageView rightIcon;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(16);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(48));

        TextView leftText = text(attrString(context, attrs, "sLeftTextString"));
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        centerText = text(attrString(context, attrs, "sCenterTextString"));
        addView(centerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.addView(text(attrString(context, attrs, "sRightTextString")));
        rightIcon = new ImageView(context);
        rightIcon.setImageDrawable(attrDrawable(context, attrs, "sRightIconRes"));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.setMarginStart(dp(8));
        right.addView(rightIcon, iconParams);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** The center text as a String ("" when there is none). */
    public String getCenterString() {
        return centerText.getText().toString();
    }

    /** The icon at the end of the row. */
    public ImageView getRightIconIV() {
        return rightIcon;
    }

    private TextView text(CharSequence value) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(0xFF333333);
        view.setText(value);
        return view;
    }

    private static CharSequence attrString(Context context, AttributeSet attrs, String name) {
        TypedArray a = styled(context, attrs, name);
        if (a == null) {
            return null;
        }
        try {
            return a.getText(0);
        } finally {
            a.recycle();
        }
    }

    private static Drawable attrDrawable(Context context, AttributeSet attrs, String name) {
        TypedArray a = styled(context, attrs, name);
        if (a == null) {
            return null;
        }
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    /** The attribute of that name declared in the app's package, or null when it is not declared. */
    private static TypedArray styled(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return attrs == null || id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
