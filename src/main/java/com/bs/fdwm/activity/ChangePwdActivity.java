/*
 * Changes the account password in two steps. A tap on the code label requests an SMS verification
 * code and starts a countdown on that label. The submit button then checks the code and both
 * password entries and sends the new password with the code. The checks run in a fixed order and
 * stop at the first failure, and the activity closes with a toast only when the server call
 * succeeds. The countdown helper is created in initView and cancelled in onDestroy.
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
import com.bs.xyplibs.callback.MyStringCallback;
import com.lzy.okgo.model.Response;

public class ChangePwdActivity extends BaseActivity {
    private TextView tv_get_sms_code;
    private EditText et_sms_code;
    private EditText et_user_pwd;
    private EditText et_user_pwd_again;

    /**
     * Owns the countdown started after a code is sent; it is kept as a field so onDestroy can
     * cancel it.
     */
    private LoginUtils loginUtil;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_change_password);
        mBase_title_tv.setText(getString(R.string.tabfour_7));
        tv_get_sms_code=findViewById(R.id.tv_get_sms_code);
        et_sms_code=findViewById(R.id.et_sms_code);
        et_user_pwd=findViewById(R.id.et_user_pwd);
        et_user_pwd_again=findViewById(R.id.et_user_pwd_again);

        loginUtil = new LoginUtils();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_get_sms_code).setOnClickListener(this);
        findViewById(R.id.bt_user_forget_pwd).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_get_sms_code:
                sendSmsCode();
                break;
            case R.id.bt_user_forget_pwd:
                submitChangePwd();
                break;
        }
    }

    private void submitChangePwd() {
        final String  user_pwd = et_user_pwd.getText().toString().trim();
        final String  user_pwd_again = et_user_pwd_again.getText().toString().trim();
        final String  sms_code = et_sms_code.getText().toString().trim();

        // Each check returns false to abort. The code is checked before either password, and both
        // entries must pass the password rule before they are compared.
        if(!LoginUtils.checkSmsCode(sms_code)){
            return;
        }
        if(!LoginUtils.checkPassword(user_pwd)){
            return;
        }

        if(!LoginUtils.checkPassword(user_pwd_again)){
            return;
        }

        // The entries are compared after trimming, so "abc " and "abc" count as the same password.
        if(!user_pwd.equals(user_pwd_again)){
            showToast(getString(R.string.two_password_no_same));
            return;
        }
        changePassword(user_pwd,sms_code);
    }
/**
 * 修改密码按钮发送的请求
 */
private void changePassword(String new_password, String sms_code) {
    PostApi.ChangePassword(new_password, sms_code,new MyStringCallback(mActivity) {
        @Override
        public void Success(Response<String> response) {
            showToast(getString(R.string.change_password_success));
            finish();
        }

        @Override
        public void noNet() {

        }
    });
}
/**
 * 修改密码时发送验证码
 */
private void sendSmsCode() {
    // The request carries no phone number or other input from this screen.
    PostApi.ChangePasswordSms(new MyStringCallback(mActivity) {

        @Override
        public void noNet() {

        }

        @Override
        public void Success(Response<String> response) {
            showToast(getString(R.string.get_sms_success));
            loginUtil.startDaoJiShi(tv_get_sms_code);
        }
    });
}

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the countdown started in sendSmsCode from outliving the activity.
        if(loginUtil != null){
            loginUtil.cancelDaojishi();
        }
        super.onDestroy();
    }
}
