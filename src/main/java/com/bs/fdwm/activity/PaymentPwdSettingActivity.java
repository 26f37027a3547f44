/*
 * Sets the account's payment password after SMS verification. Tapping the code button calls
 * GetSMSCode, and on success starts the countdown on that button through LoginUtils. Confirming
 * runs checkData, which validates the code, both password entries and their match before calling
 * SetPaymentPassword. A successful save closes the screen. onDestroy cancels any running
 * countdown.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.utils.LoginUtils;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.lzy.okgo.model.Response;

public class PaymentPwdSettingActivity extends BaseActivity {

    private TextView tv_get_sms_code;
    private LoginUtils loginUtil;
    private EditText et_sms_code;
    private EditText et_user_pwd;
    private EditText et_user_pwd_again;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_payment_pwd_setting);
        mBase_title_tv.setText(getString(R.string.tabfour_37));
        tv_get_sms_code = findViewById(R.id.tv_get_sms_code);
        et_sms_code = findViewById(R.id.et_sms_code);
        et_user_pwd = findViewById(R.id.et_user_pwd);
        et_user_pwd_again = findViewById(R.id.et_user_pwd_again);
        loginUtil = new LoginUtils();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // The activity itself handles both clicks, dispatching by view id in onClick.
        findViewById(R.id.tv_get_sms_code).setOnClickListener(this);
        findViewById(R.id.bt_user_forget_pwd).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_sms_code://发送验证码
                sendSmsCode();
                break;
            case R.id.bt_user_forget_pwd://确定
                checkData();
                break;
        }
    }

    private void sendSmsCode() {
        PostApi.GetSMSCode(new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                showToast(getString(R.string.get_sms_success));
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                loginUtil.startDaoJiShi(tv_get_sms_code);
            }

            @Override
            public void noNet() {

            }
        });
    }

    private void checkData() {
        // Inputs are trimmed, so "abc123 " and "abc123" count as the same password.
        String user_pwd = et_user_pwd.getText().toString().trim();
        String user_pwd_again = et_user_pwd_again.getText().toString().trim();
        String sms_code = et_sms_code.getText().toString().trim();
        // Checks run in order: code, password, repeated password, then equality. The first failing
        // LoginUtils check returns without a toast here; a toast appears only when the two
        // passwords differ.
        if (!LoginUtils.checkSmsCode(sms_code)) {
            return;
        }
        if (!LoginUtils.checkPassword(user_pwd)) {
            return;
        }
        if (!LoginUtils.checkPassword(user_pwd_again)) {
            return;
        }
        if (!user_pwd.equals(user_pwd_again)) {
            showToast(getString(R.string.two_password_no_same));
            return;
        }
        paymentPasswordSetting(sms_code, user_pwd);
    }

    private void paymentPasswordSetting(String sms_code, String user_pwd) {
        PostApi.SetPaymentPassword(sms_code, user_pwd, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // Leaves only on success; on failure the entries stay for another try.
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running after the screen is gone.
        if(loginUtil != null){
            loginUtil.cancelDaojishi();
        }
        super.onDestroy();
    }



}
