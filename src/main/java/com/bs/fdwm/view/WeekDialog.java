/*
 * Shows a bottom-anchored dialog for choosing days of the week and reports the choice as a
 * comma-separated string. getInstance stores the preselected string in the arguments. onCreateView
 * inflates the layout, styles the window and binds the views. onViewCreated then splits that
 * string and marks the matching rows. The visibility of each row's right icon is the only
 * selection state: clicks flip it, and submit collects the rows that show it, hands the result to
 * the listener and dismisses.
 */
package com.bs.fdwm.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allen.library.SuperTextView;
import com.bs.fdwm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 周设置dialog
 */
public class WeekDialog extends DialogFragment {
    SuperTextView week1;
    SuperTextView week2;
    SuperTextView week3;
    SuperTextView week4;
    SuperTextView week5;
    SuperTextView week6;
    SuperTextView week7;
    SuperTextView stvSbumit;
    Unbinder unbinder;

    /**
     * Filled in onViewCreated; submit reads it, so the submitted order follows this list.
     */
    List<SuperTextView> weekViews = new ArrayList<>();

    /**
     * Optional and held only in this field; submit skips the callback when it is null.
     */
    OnClickListener onClickListener;

    public interface OnClickListener {
        void onSubmit(String value);
    }

    /**
     * Returns this so it can be chained, for example
     * WeekDialog.getInstance(v).setOnClickListener(l).
     */
    public WeekDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * A null or empty data string leaves every row unmarked.
     */
    public static WeekDialog getInstance(String data) {

        WeekDialog fragment = new WeekDialog();
        Bundle bundle = new Bundle();
        bundle.putString("value", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // "a、b" splits on 、 and "a,b" splits on commas. A value that starts with its separator,
        // such as ",a", is kept whole and matches no row. Matching is exact, so "a, b" yields "
        // b", which marks nothing.
        String value = getArguments().getString("value");
        List<String> dates = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("、")) {
                if (value.indexOf("、") > 0) {
                    dates = Arrays.asList(value.split("、"));
                } else {
                    dates.add(value);
                }
            } else if (value.contains(",")) {
                if (value.indexOf(",") > 0) {
                    dates = Arrays.asList(value.split(","));
                } else {
                    dates.add(value);
                }
            } else {
                dates.add(value);
            }
        }
        // This list order fixes the order of days in the submitted string. A view made again
        // (the dialog shown again) replaces the earlier views.
        weekViews.clear();
        weekViews.add(week1);
        weekViews.add(week2);
        weekViews.add(week3);
        weekViews.add(week4);
        weekViews.add(week5);
        weekViews.add(week6);
        weekViews.add(week7);
        // Unmatched rows get INVISIBLE rather than GONE, which keeps each row's layout the same
        // whichever state it is in.
        for (SuperTextView superTextView : weekViews) {
            if (dates.contains(superTextView.getCenterString())) {
                superTextView.getRightIconIV().setVisibility(View.VISIBLE);
            } else {
                superTextView.getRightIconIV().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        View view = inflater.inflate(R.layout.view_week_settings, container, false);
        //获取Dialog的Window
        Window window = getDialog().getWindow();
        //背景全透明
        window.setBackgroundDrawableResource(R.color.transparent);
        //去掉DecorView的内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获取window的LayoutPrams
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置LayoutPrams的位置和宽高
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //给window设置LayoutPrams
        window.setAttributes(attributes);
        // Binding here, before the view is returned, makes the week fields non-null by the time
        // onViewCreated runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields and click listeners; one unbind per bind, since a second unbind
        // throws.
        unbinder.unbind();
    }

    /**
     * Reached through the listeners set up by the binding class, which pass the clicked view, so
     * the id picks the action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.week_1:
            case R.id.week_2:
            case R.id.week_3:
            case R.id.week_4:
            case R.id.week_5:
            case R.id.week_6:
            case R.id.week_7:
                SuperTextView weekView = (SuperTextView) view;
                boolean isSelect = weekView.getRightIconIV().getVisibility() == View.VISIBLE;
                // Flips the row's selection; nothing else records it.
                weekView.getRightIconIV().setVisibility(isSelect ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.stv_sbumit:
                submit();
                break;
        }
    }

    private void submit() {
        StringBuffer stringBuffer = new StringBuffer();
        for (SuperTextView weekView : weekViews) {
            boolean isSelect = weekView.getRightIconIV().getVisibility() == View.VISIBLE;
            if (isSelect) {
                stringBuffer.append(weekView.getCenterString()).append(",");
            }
        }
        String value = stringBuffer.toString();
        // Drops the trailing comma: rows "a" and "c" selected give "a,c," and then "a,c". With
        // nothing selected the buffer is empty and "" is passed on. Output always uses commas,
        // which onViewCreated accepts when the dialog is opened again.
        if (stringBuffer.length() > 1) {
            value = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
        }
        if (onClickListener != null) {
            onClickListener.onSubmit(value);

        }
        // Dismisses whether or not a listener was set.
        dismiss();
    }
}
