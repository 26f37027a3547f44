/*
 * Edits the delivery note for self-delivery: it pre-fills the text from the "content" extra, keeps
 * a character counter in step with the input, and on submit sends the trimmed text to the server.
 * A successful save posts a "refresh_my_fragment" EventBus event and closes the screen, so other
 * screens learn of the change through the bus rather than through an activity result.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑说明
 *
 */
public class EditDeliveryDescActivity extends BaseActivity {

    private EditText et_content;
    private TextView et_count;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_edit_delivery_desc);
        mBase_title_tv.setText(getString(R.string.desc_only_self_delivery));
        et_count = findViewById(R.id.et_count);
        et_content = findViewById(R.id.et_content);
        et_content.setText(getIntent().getStringExtra("content"));
        if(!TextUtils.isEmpty(et_content.getText().toString())){
            // Put the cursor after the pre-filled text so typing continues at the end.
            et_content.setSelection(et_content.getText().toString().length());
        }
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setCount();
            }
        });
        // Called once here because the watcher only fires on later edits; without it the counter
        // would not reflect the pre-filled text.
        setCount();
    }

    private void setCount(){
        if(!TextUtils.isEmpty(et_content.getText().toString())){
            // Counts the untrimmed text, so "ab " shows "3/100".
            et_count.setText(et_content.getText().toString().length() + "/" + "100");
        }else{
            et_count.setText(R.string.in140word);
        }
    }

    @Override
    protected void setListener() {
        // Routes the button to onClick, which this activity overrides.
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                String strContent = et_content.getText().toString().trim();
                // Text that is empty after trimming, such as only spaces, shows a toast and sends
                // no request.
                if (TextUtils.isEmpty(strContent)) {
                    showToast(R.string.toast_only_self_delivery_desc);
                    return;
                }
                submit(strContent);
                break;
        }
    }

    private void submit(String content) {
        PostApi.modifyDeliveryNote(content, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                EventBus.getDefault().post(new EventBusModel("refresh_my_fragment"));
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
