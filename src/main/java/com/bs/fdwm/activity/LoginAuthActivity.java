/*
 * Second step of an SMS-code login. The mobile, account and password arrive as intent extras, the
 * mobile is shown, and the resend countdown starts at once. Tapping the get-code text asks PostApi
 * to send a new code and restarts the countdown. Tapping the login button sends the entered code
 * through PostApi.SMSLogin. A successful reply is parsed into a UserBean, becomes the app's
 * current user and sets the JPush alias; then the main screen opens and this one finishes. Both
 * paths share the LoginUtils countdown, which onDestroy cancels.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bs.fdwm.MainActivity;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.utils.LoginUtils;
import com.bs.fdwm.view.SMSCodeLineView;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.bean.UserBean;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginAuthActivity extends BaseActivity {
    private SMSCodeLineView smscode_line_view;
    private TextView tv_get_code;
    private String mobile;
    private Button btn_login_auth;
    private LoginUtils loginUtils;

    private String password;
    private String account;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_login_auth);
        mBase_head_layout.setVisibility(View.GONE);
        // Any of the three extras may be null. An empty or null mobile turns both the resend tap
        // and the login tap into no-ops.
        mobile=getIntent().getStringExtra("mobile");
        account=getIntent().getStringExtra("account");
        password=getIntent().getStringExtra("password");
        ((TextView) findViewById(R.id.tv_mobile)).setText(mobile);
        smscode_line_view=findViewById(R.id.smscode_line_view);
        tv_get_code=findViewById(R.id.tv_get_code);
        loginUtils=new LoginUtils();
        // The countdown starts as soon as the screen is built, before this screen has sent any
        // request, so the get-code text opens in its counting state.
        loginUtils.startDaoJiShi(tv_get_code);
        btn_login_auth=findViewById(R.id.btn_login_auth);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both callbacks only log. Login reads the code later through getPhoneCode, not from
        // onSucess.
        smscode_line_view.setOnInputListener(new SMSCodeLineView.OnInputListener() {
            @Override
            public void onSucess(String code) {
                //验证码输入完成回调
                Log.i("lyk",code);
            }

            @Override
            public void onInput() {
                //验证码输入回调
                Log.i("lyk","input");
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mobile)){
                    handleSMSCode();
                }

            }
        });
        btn_login_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code=smscode_line_view.getPhoneCode();
                // An empty code stops here with a toast and no request. A non-empty code with no
                // mobile does nothing at all.
                if(TextUtils.isEmpty(code)){
                    showToast(getString(R.string.sms_not_null));
                    return;
                }
                if(!TextUtils.isEmpty(mobile)){
                    loginAuth(code);
                }

            }
        });
    }
    private void loginAuth(String code){
        PostApi.SMSLogin(mobile, code, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // Gson maps the whole body onto UserBean, and getData() supplies the alias used
                // below.
                UserBean loginBean=new Gson().fromJson(response.body(),UserBean.class);
               // The alias result is only logged, and the rest of Success runs without waiting for
               // it.
               JPushInterface.setAlias(LoginAuthActivity.this, loginBean.getData().getJiguang_alias(), new TagAliasCallback() {
                   @Override
                   public void gotResult(int responseCode, String alias, Set<String> tags) {
                       Logger.e("ssss:"+alias);
                       Logger.e("iiii:"+responseCode);
                   }
               });
                // The user is stored in BaseApp before jumpActivity starts MainActivity.
                BaseApp.getInstance().setUserBean(loginBean);
                jumpActivity(MainActivity.class);
                // The account and password from the intent are saved only after a successful
                // login.
                SPUtils.getInstance().setLoginAccount(account);
                SPUtils.getInstance().setLoginPassword(password);
                // A finish_login event goes to the default EventBus just before this screen
                // finishes itself.
                EventBus.getDefault().post(new EventBusModel("finish_login"));
                finish();

            }

            @Override
            public void noNet() {

            }
        });
    }
    private void handleSMSCode() {

        PostApi.GET_LOGIN_SMS(mobile, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                showToast(getString(R.string.get_sms_success));
                // A new send restarts the same LoginUtils countdown on the get-code text.
                loginUtils.startDaoJiShi(tv_get_code);
            }

            @Override
            public void noNet() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView created loginUtils.
        // Cancelling stops the countdown together with the screen.
        if(null !=loginUtils )loginUtils.cancelDaojishi();
        super.onDestroy();

    }
}
