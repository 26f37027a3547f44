/*
 * Lets the user edit a phone number and send it to the server. The field is prefilled from the
 * "phone" intent extra. The confirm button in the base title bar rejects an empty value with a
 * toast; otherwise it passes the value to the update request. The activity closes only from that
 * request's success callback, so a failed request leaves the user on the screen with the entered
 * text.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.lzy.okgo.model.Response;

public class ChangPhoneActivity extends BaseActivity {
    private EditText et_phone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_change_phone);
        mBase_title_tv.setText(getString(R.string.change_phone));
        mBase_ok_tv.setText(getString(R.string.save_change_phone));
        String phone=getIntent().getStringExtra("phone");
        et_phone=findViewById(R.id.et_phone);
        if(!TextUtils.isEmpty(phone)){
            et_phone.setText(phone);
        }
        mBase_ok_tv.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // Whitespace is trimmed first, so a field holding only spaces counts as empty and is
            // rejected.
            String phone=et_phone.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                showToast(getString(R.string.phone_not_null));
                return;
            }
            updatePhone(phone);
        } });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    private void updatePhone(String phone){
        PostApi.updatePhone(phone, new MyStringCallback(mActivity) {

            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
               finish();
            }
        });
    }
}
