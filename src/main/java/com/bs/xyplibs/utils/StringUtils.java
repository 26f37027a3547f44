/*
 * Each text setter joins before and after into one SpannableString and styles either the range
 * from 0 to before.length() or the range from before.length() to the end. The styling therefore
 * follows the split point, whatever characters the two strings hold. Colours come either from
 * resource ids through ContextCompat or from "#RRGGBB" text through Color.parseColor.
 */
package com.bs.xyplibs.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text helpers: amounts shown as a large integer part before a smaller remainder, coloured parts,
 * and a lookup in a String array.
 */
public class StringUtils {

    /**
     * A null array gives false; null items are skipped, so a null s is never found.
     */
    public static boolean ListIsContainsString(String[] list, String s) {
        if (list == null) {
            return false;
        }
        // Compares with equals, so the match must be exact and case-sensitive.
        for (String item : list) {
            if (item != null && item.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String getDouble2(double d) {
        // Locale.US keeps the dot as the decimal mark on every device; under a German locale the
        // same value would come out as "12,50".
        return String.format(Locale.US, "%.2f", d);
    }

    /** before, then after; before is size times larger and in the colour colorRes. */
    public static void setTextTwoBefore(Context context, TextView textView, String before, String after, int colorRes, float size) {
        SpannableString text = new SpannableString(before + after);
        // RelativeSizeSpan scales the base text size: with before "12", after ".50" and size 1.5,
        // characters 0 to 2 are drawn 1.5 times larger. EXCLUSIVE_EXCLUSIVE keeps text inserted
        // later at either edge from taking the style.
        text.setSpan(new RelativeSizeSpan(size), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // colorRes is a colour resource id resolved through ContextCompat, not a colour value
        // itself.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /** before, then after; before is size times larger. */
    public static void setTextTwoBeforeNoColor(Context context, TextView textView, String before, String after, float size) {
        SpannableString text = new SpannableString(before + after);
        // The after part keeps the TextView's own size and colour.
        text.setSpan(new RelativeSizeSpan(size), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /** before, size times larger, then after, lastSize times the size and in the colour colorRes. */
    public static void setTextTwoBeforeLastColor(Context context, TextView textView, String before, String after, float size, int colorRes, float lastSize) {
        SpannableString text = new SpannableString(before + after);
        // end covers after exactly: before "12" and after ".50" give the spans 0–2 at size and 2–5
        // at lastSize.
        int end = text.length();
        text.setSpan(new RelativeSizeSpan(size), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastSize is relative to the TextView's base size, not to before's enlarged size.
        text.setSpan(new RelativeSizeSpan(lastSize), before.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), before.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /** before, then colored in the colour given as "#RRGGBB". */
    public static void setDifferentTextColorBefore(TextView textView, String before, String colored, String color) {
        SpannableString text = new SpannableString(before + colored);
        // Color.parseColor throws IllegalArgumentException for text it cannot read, for example a
        // colour without the leading #.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), before.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }
}
