// Stand-in for Android-PickerView 4.x's wheel-change listener (see view.TimePickerView): hears
// the date the wheels hold each time one of them is moved to another value.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
