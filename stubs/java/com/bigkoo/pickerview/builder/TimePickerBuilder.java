// Stand-in for Android-PickerView 4.x's TimePickerBuilder (com.bigkoo.pickerview), which is not
// served: collects the options and builds a view.TimePickerView. Only the members this app
// calls, written from its callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private int layoutRes;
    private CustomListener customListener;
    private int textSizeSp = 18;
    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels;
    private float lineSpacing = 1.6f;
    private int[] textXOffsets;
    private boolean centerLabel = true;
    private int dividerColor = 0xFFD5D5D5;
    private OnTimeSelectChangeListener changeListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Hears the date each time a wheel is moved. */
    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
        this.textXOffsets = new int[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public TimePickerView build() {
        Calendar now = Calendar.getInstance();
        // Only the years of the range dates are passed on, unlike the library, which bounds the
        // wheels by the full start and end dates; with no range the stub allows a hundred years
        // either side of now, where the library defaults to 1900 through 2100.
        return new TimePickerView(context, listener, layoutRes, customListener, type,
                date != null ? date : now,
                startDate != null ? startDate.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 100,
                endDate != null ? endDate.get(Calendar.YEAR) : now.get(Calendar.YEAR) + 100,
                labels, textXOffsets, centerLabel, textSizeSp, lineSpacing, dividerColor, changeListener);
    }
}
