/*
 * Dialog for editing an online-time text. The constructor inflates the layout, then finds the
 * views, fills the field and wires the buttons, in that order because the later steps use the
 * fields that initView sets. Submit trims the input. Empty input shows a toast and leaves the
 * dialog open; otherwise the text goes to the callback and the dialog closes. Cancel just closes.
 */
package com.bs.fdwm.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aries.ui.widget.BasisDialog;
import com.bs.fdwm.R;
import com.bs.fdwm.utils.ToastUtils;

/**
 * 在线时间
 */
public class EditOnlineTimeDialog extends BasisDialog<EditOnlineTimeDialog> {

    private EditText et;
    private TextView tvCancel;
    private TextView tvSubmit;

    public EditOnlineTimeDialog(Context context, String content, CallBack callBack) {
        super(context, R.style.AlertViewDialogStyle);
        View view = View.inflate(context, R.layout.dialog_edit_online_time, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        initView(view);
        initData(content);
        initListener(callBack);
    }

    private void initView(View view) {
        et = view.findViewById(R.id.et);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvSubmit = view.findViewById(R.id.tv_submit);
    }

    private void initData(String content) {
        et.setText(content);
    }

    private void initListener(CallBack callBack) {
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvSubmit.setOnClickListener(v -> {
            String content = et.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(Integer.valueOf(R.string.tip_customer_service_online_time_empty));
                return;
            }
            // A null callback is allowed, and the dialog still closes.
            if (callBack != null) {
                callBack.onSubmit(content);
            }
            dismiss();
        });
    }

    public interface CallBack {
        void onSubmit(String content);
    }
}
