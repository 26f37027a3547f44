// Stand-in for Android-PickerView 4.x's custom-layout listener (see view.TimePickerView): gets
// the picker's inflated custom layout once, when the picker is built.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
