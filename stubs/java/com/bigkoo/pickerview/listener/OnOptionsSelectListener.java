// Stand-in for Android-PickerView 4.x's options listener (see view.OptionsPickerView): gets the
// chosen index of each wheel (only the first wheel is used here; the others are 0) and the
// button that confirmed it.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
