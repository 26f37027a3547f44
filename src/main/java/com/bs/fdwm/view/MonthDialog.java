/*
 * Dialog fragment that picks days of the month from a seven-column grid of 31 checkboxes.
 * getInstance stores the preselected days string as an argument. onCreateView inflates the layout,
 * makes the window transparent and sized to its content, and binds the views with ButterKnife.
 * onViewCreated parses the string into checkMap and fills the grid. checkMap is shared by the
 * parser, the checkbox listeners and submit, which joins the checked days into a comma list for
 * the listener.
 */
package com.bs.fdwm.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allen.library.SuperTextView;
import com.bs.fdwm.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 每月选择
 */
public class MonthDialog extends DialogFragment {
    /**
     * Days run from 1 to 31 and are stored at positions 0 to 30.
     */
    private static final int MONTH_DAY_LENGTH = 31;
    OnClickListener onClickListener;
    /**
     * The key is the adapter position, which is the day minus 1. A missing key reads as false.
     */
    SparseBooleanArray checkMap = new SparseBooleanArray();
    RecyclerView rvMonth;
    SuperTextView stvSbumit;
    Unbinder unbinder;

    /**
     * Called from the generated binding when the submit view is clicked.
     */
    public void onViewClicked() {
        submit();
    }

    public MonthDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }


    /**
     * Takes a preselected days string such as "1,15" or "3号、15号". It can be null or empty, which
     * leaves every day unchecked.
     */
    public static MonthDialog getInstance(String monthStr) {
        MonthDialog monthDialog = new MonthDialog();
        Bundle bundle = new Bundle();
        bundle.putString("value", monthStr);
        monthDialog.setArguments(bundle);
        return monthDialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String value = getArguments().getString("value");
        if (!TextUtils.isEmpty(value)) {
            List<String> split = new ArrayList<>();
            // Removes the day suffix and the "NO." prefix, so "3号、15号" becomes "3、15".
            String days = value.replace("号", "").replace("NO.", "");
            // "、" is checked before ",", so a string is split on only one kind of separator. A
            // single day has neither and is taken whole.
            if (days.contains("、")) {
                // If the separator is the first character, the whole string is kept as one item
                // instead of being split.
                if (days.indexOf("、") > 0) {
                    split = Arrays.asList(days.split("、"));
                } else {
                    split.add(days);
                }
            } else if (days.contains(",")) {
                if (days.indexOf(",") > 0) {
                    split = Arrays.asList(days.split(","));
                } else {
                    split.add(days);
                }
            } else {
                split.add(days);
            }
            for (String day : split) {
                // Integer.valueOf throws NumberFormatException on any token that is not a plain
                // integer. "15" sets key 14.
                checkMap.put(Integer.valueOf(day) - 1, true);
            }
        }
        // 初始化月份列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        rvMonth.setLayoutManager(gridLayoutManager);
        InnerAdapter dayAdapter = new InnerAdapter();
        List<String> list = new ArrayList<>();
        // Fills the labels "1" to "31" in grid order, so position i shows day i+1.
        for (int i = 0; i < MONTH_DAY_LENGTH; i++) {
            list.add(String.valueOf(i + 1));
        }
        dayAdapter.addData(list);
        rvMonth.setAdapter(dayAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_month_settings, container, false);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // Clears the decor view's default padding so the window can shrink to the layout.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views that the binding set, once the view hierarchy is gone.
        unbinder.unbind();
    }

    private class InnerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public InnerAdapter() {
            super(R.layout.item_dialog_month);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_item, item);
            CheckBox view = helper.getView(R.id.tv_item);
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The checked state is stored under the position this holder shows now, so it
                    // follows the day and not the recycled view.
                    checkMap.put(helper.getAdapterPosition(), isChecked);
                }
            });
            // Restores the stored state each time a row is bound, because checkboxes are reused
            // across positions.
            view.setChecked(checkMap.get(helper.getAdapterPosition()));
        }
    }

    private void submit() {
        StringBuffer sb = new StringBuffer();
        // Walks positions in ascending order. For example, checked keys 14 and 0 produce "1,15,".
        for (int i = 0; i < MONTH_DAY_LENGTH; i++) {
            if (checkMap.get(i)) {
                sb.append(i + 1);
                sb.append(",");
            }
        }
        String value = sb.toString();
        // Drops the trailing comma, so "1,15," becomes "1,15" and "5," becomes "5". With nothing
        // checked the value stays "".
        if (sb.length() > 1) {
            value = sb.toString().substring(0, sb.length() - 1);
        }
        if (onClickListener != null) {
            onClickListener.onSubmit(value);
        }
        dismiss();
    }

    public interface OnClickListener {

        void onSubmit(String value);
    }
}
