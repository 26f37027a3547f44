/*
 * Resets a forgotten password in two steps: the user requests an SMS code for a phone number, then
 * submits the phone, the code and a password entered twice. Requesting the code needs only a
 * non-empty phone, and on success it starts a countdown on the code button through loginUtil.
 * Submitting runs the LoginUtils checks and an equality test before calling
 * PostApi.ForgetPassword, and the screen closes once the request succeeds. onDestroy cancels the
 * countdown.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.utils.LoginUtils;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.lzy.okgo.model.Response;

public class ForgetPwdActivity extends BaseActivity {

    private EditText et_find_phone;
    private EditText et_user_pwd;
    private EditText et_user_pwd_again;
    private EditText et_sms_code;
    private TextView tv_get_sms_code;
    /**
     * Owns the countdown started after a code is sent; it is kept as a field so onDestroy can
     * cancel it.
     */
    private LoginUtils loginUtil;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_forget_pwd);

        et_find_phone = findViewById(R.id.et_find_phone);
        et_user_pwd = findViewById(R.id.et_user_pwd);
        et_user_pwd_again = findViewById(R.id.et_user_pwd_again);
        et_sms_code = findViewById(R.id.et_sms_code);
        tv_get_sms_code = findViewById(R.id.tv_get_sms_code);

        mBase_title_tv.setText(getString(R.string.forget_password));
        loginUtil = new LoginUtils();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_get_sms_code).setOnClickListener(this);
        findViewById(R.id.bt_user_forget_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_sms_code:
                sendSmsCode();
                break;

            case R.id.bt_user_forget_pwd:
                submitForgetPwd();
                break;
        }
    }

    private void sendSmsCode() {
        String phone = et_find_phone.getText().toString().trim();
        // Only emptiness is checked here; the phone format check runs on submit.
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_mobile));
            return;
        }

        PostApi.ForgetPasswordSms(phone, new MyStringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                showToast(getString(R.string.get_sms_success));
                // The countdown starts only after the send succeeds, so a failed request leaves
                // the button as it was.
                loginUtil.startDaoJiShi(tv_get_sms_code);
            }

            @Override
            public void noNet() {

            }
        });


    }

    private void submitForgetPwd() {

        String phone = et_find_phone.getText().toString().trim();
        String password = et_user_pwd.getText().toString().trim();
        String pwd_again = et_user_pwd_again.getText().toString().trim();
        String sms_code = et_sms_code.getText().toString().trim();

        // The checks run in form order and stop at the first one that fails, so nothing is sent
        // until all of them pass.
        if (!LoginUtils.checkPhone(phone)) return;
        if (!LoginUtils.checkSmsCode(sms_code)) return;
        if (!LoginUtils.checkPassword(password)) return;
        if (!LoginUtils.checkPassword(pwd_again)) return;
        // Both entries have already passed checkPassword; they must now match exactly after
        // trimming.
        if (!password.equals(pwd_again)) {
            showToast(getString(R.string.two_password_no_same));
            return;
        }
        forgetPassword(phone, sms_code, password);
    }

    private void forgetPassword(String phone, String sms_code, String password) {
        PostApi.ForgetPassword(phone, sms_code, password, new MyStringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so it does not keep updating a view of a destroyed
        // screen.
        if (loginUtil != null) {
            loginUtil.cancelDaojishi();
        }
        super.onDestroy();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
