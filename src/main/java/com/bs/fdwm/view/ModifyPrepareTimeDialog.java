/*
 * Dialog with a title and one text field, centred at 85% of the screen width. After onCreate sets
 * up the views, a task delayed by 100 ms focuses the field and asks for the soft keyboard. Confirm
 * with non-blank input passes the trimmed text to the listener and dismisses the dialog. Blank
 * input leaves the dialog open, and cancel dismisses it.
 */
package com.bs.fdwm.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.utils.ScreenUtil;

import java.util.Objects;

public class ModifyPrepareTimeDialog extends Dialog implements View.OnClickListener {

    private String title;
    private Context context;
    private RewardListDialogListener listener;
    private EditText et_content;
    private TextView tv_title;
    /**
     * Created with the constructor's thread, so the delayed runnable runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            forceInputViewGetFocus();
        }
    };

    public ModifyPrepareTimeDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        initManager();
        initView();
    }

    /**
     * Focusable flags are set before requestFocus so the request can take effect, and the keyboard
     * is asked for only after the field holds focus.
     */
    private void forceInputViewGetFocus() {
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Objects.requireNonNull(inputManager)
                .showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        et_content = findViewById(R.id.et_content);
        tv_title.setText(title);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // The runnable is posted with a delay, not run at once, so focus and the keyboard are
        // requested after onCreate has returned.
        handler.postDelayed(runnable, 100);
    }

    private void initManager() {
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        // For example, a width of 1080 px gives 918 px, since the cast truncates 918.0.
        params.width = (int) ((double) ScreenUtil.getInstance(context).getWidth() * 0.85);
        params.gravity = Gravity.CENTER;
        // The changed attributes are applied to the window here.
        onWindowAttributesChanged(params);
    }

    public interface RewardListDialogListener {
        void onConfirm(String content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (et_content.getText().toString().trim().length() == 0) {
                    return;
                }
                // setDialogClickListener must have been called before a non-blank confirm, because
                // listener is used without a null check.
                listener.onConfirm(et_content.getText().toString().trim());
                dismiss();
                break;
        }
    }

    public void setDialogClickListener(RewardListDialogListener listener) {
        this.listener = listener;
    }
}
