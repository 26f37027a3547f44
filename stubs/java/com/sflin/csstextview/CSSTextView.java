// Stand-in for CSSTextView (com.sflin.csstextview), which is not served: a TextView that styles
// every occurrence of a piece of its current text. setTextArrColor colours it;
// setTextArrColorSizeStyle colours it (from a colour resource), sizes it (sp), sets its typeface
// style and makes it clickable, telling OnClickSpan the piece's text. Written from the app's
// callers.
package com.sflin.csstextview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CSSTextView extends TextView {

    public interface OnClickSpan {
        void onClick(String str);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextArrColor(String str, int color) {
        SpannableString text = new SpannableString(getText());
        for (int start = indexOf(text, str, 0); start >= 0; start = indexOf(text, str, start + str.length())) {
            text.setSpan(new ForegroundColorSpan(color), start, start + str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    public void setTextArrColorSizeStyle(String str, int colorRes, int sizeSp, int style, OnClickSpan onClickSpan) {
        final int color = ContextCompat.getColor(getContext(), colorRes);
        SpannableString text = new SpannableString(getText());
        for (int start = indexOf(text, str, 0); start >= 0; start = indexOf(text, str, start + str.length())) {
            int end = start + str.length();
            text.setSpan(new ForegroundColorSpan(color), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(style), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (onClickSpan != null) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onClickSpan.onClick(str);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                    }
                }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (onClickSpan != null) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(text);
    }

    private static int indexOf(CharSequence text, String str, int from) {
        return str == null || str.isEmpty() ? -1 : text.toString().indexOf(str, from);
    }
}
