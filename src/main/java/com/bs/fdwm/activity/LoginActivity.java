/*
 * Runs the login screen: it fills in the account and password saved by the last direct login and
 * requires the agreement box to be ticked. It then sends the credentials through PostApi.Login. If
 * the response data has device_auth "1", the credentials and phone number go to LoginAuthActivity
 * and this screen stays open. Any other non-null data sets the JPush alias, stores the user in
 * BaseApp, opens MainActivity, saves the credentials and closes this screen. A "finish_login"
 * event also closes it. The agreement and join-in buttons open WebViewActivity with links from the
 * app's global bean.
 */
package com.bs.fdwm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bs.fdwm.MainActivity;
import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.GloableBean;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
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
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

    private EditText mUsername;
    private EditText mPassword;
    private Button mBtn_login;
    private Button mBt_regist;
    private ImageView mIv_check;
    private Button mBt_xy;
    private ImageView mIv_username;
    private RelativeLayout mRl_username;
    private ImageView mIv_password;
    private RelativeLayout mRl_password;
    private Button mBt_forgetmm;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBase_head_layout.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        setlayoutview(R.layout.activity_login);
        // Registered here and unregistered in onDestroy. This is what lets a finish_login event
        // close the screen.
        EventBus.getDefault().register(this);

        mRl_username = findViewById(R.id.rl_username);
        mIv_username = findViewById(R.id.iv_username);
        mUsername = findViewById(R.id.username);
        mRl_password = findViewById(R.id.rl_password);
        mIv_password = findViewById(R.id.iv_password);
        mPassword = findViewById(R.id.password);
        mBt_forgetmm = findViewById(R.id.bt_forgetmm);
        mBtn_login = findViewById(R.id.btn_login);
        mBt_xy = findViewById(R.id.bt_xy);
        mBt_regist = findViewById(R.id.bt_regist);
        mIv_check = findViewById(R.id.iv_check);

        // These are saved only by a login that goes straight to MainActivity; the device-auth
        // branch does not save them here.
        mUsername.setText(SPUtils.getInstance().getLoginAccount());
        mPassword.setText(SPUtils.getInstance().getLoginPassword());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        mBtn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The agreement box's selected state is the consent flag. While it is unset, a
                // one-button alert is shown and nothing is sent. The alert's click handler is
                // empty, so its button does nothing further here.
                if (!mIv_check.isSelected()){
                    new AlertView(getString(R.string.tip), getString(R.string.review_the_agreement), null, new String[]{
                            getString(R.string.ok)
                    }, null, mActivity, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {

                        }
                    }).show();
                    return;
                }

                // Held as finals so the callback passes on or saves exactly what was sent, even if
                // the fields change meanwhile.
                final String userName = mUsername.getText().toString();
                final String password = mPassword.getText().toString();
                PostApi.Login(userName, password, new StringDialogCallback(mActivity) {
                    @Override
                    public void Success(Response<String> response) {
                        UserBean bean = new Gson().fromJson(response.body(), UserBean.class);
                        UserBean.DataBean data = bean.getData();
                        // With null data nothing happens and the screen stays as it is.
                        if (data != null){
                            // Device authorization is compared as the string "1". This branch does
                            // not finish the screen, so the user can return to it.
                            if ("1".equals(data.getDevice_auth())) {
                                Intent intent = new Intent(LoginActivity.this, LoginAuthActivity.class);
                                intent.putExtra("mobile", data.getMobile());
                                intent.putExtra("account", userName);
                                intent.putExtra("password", password);
                                startActivity(intent);
                            } else {
                                // Binds push delivery to the alias from the response. The result
                                // is only logged.
                                JPushInterface.setAlias(LoginActivity.this, bean.getData().getJiguang_alias(), new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                                        Logger.e("ssss:" +alias);
                                        Logger.e("iiii:" +responseCode);
                                    }
                                });
                                // The order is: store the user, start MainActivity, save the
                                // credentials for the next prefill, then close this screen.
                                BaseApp.getInstance().setUserBean(bean);
                                jumpActivity(MainActivity.class);
                                SPUtils.getInstance().setLoginAccount(userName);
                                SPUtils.getInstance().setLoginPassword(password);
                                finish();
                            }
                        }

                    }

                    @Override
                    public void noNet() {

                    }

                });
            }
        });

        mBt_forgetmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                jumpActivity(ForgetPwdActivity.class);
            }
        });

        mIv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the selected state that the login click checks.
                mIv_check.setSelected(!mIv_check.isSelected());
            }
        });

        mBt_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens until the global bean has been loaded. With a null bean the tap
                // does nothing.
                GloableBean bean = MyApp.getInstance().getGloableBean();
                if (bean != null){
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("name",getString(R.string.user_protocol));
                    intent.putExtra("url",bean.getData().getUser_protocol());
                    intent.putExtra("title","2");
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.bt_ask_join_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleJoinFeidu();
            }
        });
    }

    /**
     * For a broadcast with the matching action, copies its token extra into the username field.
     * Other actions are ignored.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.huawei.codelabpush.ON_NEW_TOKEN".equals(intent.getAction())) {
                String token = intent.getStringExtra("token");
                mUsername.setText(token);
            }
        }
    }

    /**
     * Same pattern as the agreement button but with the join-in link. It also does nothing while
     * the global bean is null.
     */
    private void handleJoinFeidu() {
        GloableBean bean = MyApp.getInstance().getGloableBean();
        if (bean != null) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("name",getString(R.string.ask_join_in));
            intent.putExtra("url", bean.getData().getJointakeout_url());
            intent.putExtra("title", "2");
            startActivity(intent);
        }
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posted the event. Codes
     * other than finish_login are ignored.
     */
    @Subscribe
    public void handleEventBus(EventBusModel event) {
        String code = event.getCode();
        switch (code) {
            case "finish_login":
                finish();
                break;
        }
    }



    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
