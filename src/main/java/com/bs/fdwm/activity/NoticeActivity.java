/*
 * Lets the user edit a notice text. The current content arrives as the content intent extra and
 * fills the edit box, and the header's OK text sends the edited text through PostApi.setNotice.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.lzy.okgo.model.Response;

public class NoticeActivity extends BaseActivity {
    private EditText et_content;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_notice);
        mBase_title_tv.setText(getString(R.string.mx_21));
        mBase_ok_tv.setText(getString(R.string.tabtwo_title4));
        et_content=findViewById(R.id.et_content);
        et_content.setText(getIntent().getStringExtra("content"));

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        mBase_ok_tv.setOnClickListener(view -> {
            // The text is sent as typed, even when empty. The screen closes only on Success, so
            // after a failed request the edits stay on screen for another try.
            PostApi.setNotice(et_content.getText().toString(), new StringDialogCallback(mActivity) {
                @Override
                public void Success(Response<String> response) {
                    finish();
                }

                @Override
                public void noNet() {

                }
            });
        });
    }
}
