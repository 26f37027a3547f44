// Stand-in for Android-PickerView 4.x's OptionsPickerView (com.bigkoo.pickerview), which is not
// served: a one-wheel picker in a Dialog at the bottom of the screen, under a bar with a cancel
// button, the title and a submit button. The wheel shows the options given to setPicker (their
// toString()); submit calls onOptionsSelect with the chosen index (and 0, 0 for the wheels this
// stand-in does not have), then closes; cancel only closes. Views carry tags for tests:
// "options_picker_wheel", "options_picker_submit", "options_picker_cancel". Only the members
// this app calls, written from its callers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final WheelView wheel;
    private final Dialog dialog;

    /** Made by OptionsPickerBuilder.build(). */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSizeSp,
                             int submitColor, int cancelColor) {
        boolean zh = "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = new TextView(context);
        cancel.setTag("options_picker_cancel");
        cancel.setText(zh ? "取消" : "Cancel");
        cancel.setTextColor(cancelColor);
        cancel.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView submit = new TextView(context);
        submit.setTag("options_picker_submit");
        submit.setText(zh ? "确定" : "OK");
        submit.setTextColor(submitColor);
        submit.setPadding(pad, pad, pad, pad);
        bar.addView(submit);
        root.addView(bar);
        wheel = new WheelView(context);
        wheel.setTag("options_picker_wheel");
        wheel.setDividerColor(dividerColor);
        wheel.setTextColorCenter(textColorCenter);
        wheel.setTextSize(textSizeSp);
        root.addView(wheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
            }
            dialog.dismiss();
        });
    }

    /** The options of the wheel, shown by their toString(); the first one is chosen. */
    public void setPicker(List<T> options) {
        List<String> items = new ArrayList<>();
        if (options != null) {
            for (T option : options) {
                items.add(String.valueOf(option));
            }
        }
        wheel.setItems(items);
        wheel.setCurrentItem(0);
    }

    public void show() {
        dialog.show();
    }
}
