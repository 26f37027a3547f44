/*
 * Signs a user in with a phone number and a texted code, and opens the user-agreement and join
 * pages in WebViewActivity. initView inflates the layout and finds the views, and setListener
 * routes their clicks to onClick, which picks a handler by view id. The code request and the login
 * both go through PostApi with a StringDialogCallback. A good login stores the parsed UserBean on
 * BaseApp, sets the JPush alias and jumps to MainActivity. The loginUtil made in initView is
 * shared by handleSMSCode, which starts it on the code link, and by onDestroy, which cancels it.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bs.fdwm.MainActivity;
import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.GloableBean;
import com.bs.fdwm.utils.LoginUtils;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.bean.UserBean;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.Set;

public class SmsLoginActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_sms_code;
    private TextView tv_get_sms_code;
    private Button btn_login;
    private Button bt_ask_join_in;
    private Button bt_xy;
    private LoginUtils loginUtil;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBase_head_layout.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        setlayoutview(R.layout.activity_sms_login);
        loginUtil = new LoginUtils();
        et_phone = findViewById(R.id.et_phone);
        et_sms_code = findViewById(R.id.et_sms_code);
        tv_get_sms_code = findViewById(R.id.tv_get_sms_code);
        btn_login = findViewById(R.id.btn_login);
        bt_ask_join_in = findViewById(R.id.bt_ask_join_in);
        bt_xy = findViewById(R.id.bt_xy);
    }

    @Override
    protected void setListener() {
        tv_get_sms_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        bt_ask_join_in.setOnClickListener(this);
        bt_xy.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_ask_join_in:
                handleJoinFeidu();
                break;
            case R.id.bt_xy:
                handleXieYi();
                break;
            case R.id.btn_login:
                handleLogin();
                break;
            case R.id.tv_get_sms_code:
                handleSMSCode();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the user protocol page with the URL from the global bean that MyApp holds, which
     * SplashActivity fills from its request; while that bean is still null, the click does
     * nothing.
     */
    private void handleXieYi() {
        GloableBean bean = MyApp.getInstance().getGloableBean();
        if (bean != null) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("name", getString(R.string.user_protocol));
            intent.putExtra("url", bean.getData().getUser_protocol());
            intent.putExtra("title", "2");
            startActivity(intent);
        }
    }

    /**
     * Works like handleXieYi but passes the join-in title and URL; both pass the same "title"
     * extra of "2".
     */
    private void handleJoinFeidu() {
        GloableBean bean = MyApp.getInstance().getGloableBean();
        if (bean != null) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("name", getString(R.string.ask_join_in));
            intent.putExtra("url", bean.getData().getJointakeout_url());
            intent.putExtra("title", "2");
            startActivity(intent);
        }
    }

    /**
     * Checks only that the trimmed phone and code are non-empty, phone first, so an empty phone is
     * reported even when the code is also empty; no format is checked here.
     */
    private void handleLogin() {
        String phone = et_phone.getText().toString().trim();
        String sms_code = et_sms_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_mobile));
            return;
        }
        if (TextUtils.isEmpty(sms_code)) {
            showToast(getString(R.string.input_sms_code));
            return;
        }
        PostApi.SMSLogin(phone, sms_code, new StringDialogCallback(mActivity) {
            // Left empty, so this screen adds no reaction of its own when there is no network.
            @Override
            public void noNet() {
            }

            @Override
            public void Success(Response<String> response) {
                // The body is parsed first because the alias, the stored user and the jump all
                // read from this bean.
                UserBean userBean = new Gson().fromJson(response.body(), UserBean.class);
                //极光推送alias
                JPushInterface.setAlias(SmsLoginActivity.this, userBean.getData().getJiguang_alias(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        Logger.e("ssss:" + alias);
                        Logger.e("iiii:" + responseCode);
                    }
                });
                // The user is stored right after the alias call, without waiting for gotResult,
                // which only logs the alias and the code; SplashActivity later reads this stored
                // user to skip the login screen.
                BaseApp.getInstance().setUserBean(userBean);
                //进入首页
                jumpActivity(MainActivity.class);
            }
        });
    }

    /**
     * Needs only the phone; the toast and loginUtil on tv_get_sms_code start only in Success,
     * after the server accepts the request.
     */
    private void handleSMSCode() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_mobile));
            return;
        }
        PostApi.GET_LOGIN_SMS(phone, new StringDialogCallback(mActivity) {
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
        // Stops what startDaoJiShi began on tv_get_sms_code before the activity is torn down; the
        // null check covers a destroy that comes before initView sets loginUtil.
        if (loginUtil != null) {
            loginUtil.cancelDaojishi();
        }
        super.onDestroy();
    }
}
