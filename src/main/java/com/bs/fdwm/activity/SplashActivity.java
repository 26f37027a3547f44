/*
 * Shows the splash layout and fetches the shared global parameters. After a fixed 1500 ms delay it
 * routes to MainActivity when a user is already stored on BaseApp, or to LoginActivity otherwise.
 * The parameter request runs in the background and the delay does not wait for it, so the next
 * screen can open before MyApp holds the GloableBean.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.bs.fdwm.MainActivity;
import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.GloableBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.bean.UserBean;
import com.bs.xyplibs.callback.JsonCallback;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Response;

public class SplashActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {

        mBase_head_layout.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        setlayoutview(R.layout.activity_splash);
        UserBean userBean = BaseApp.getInstance().getUserBean();
        if (userBean != null) {
            // A stored user gets its JPush alias set again on each splash start, with sequence 0.
            JPushInterface.setAlias(this, 0, userBean.getData().getJiguang_alias());
            Logger.i("极光推送alias:" + userBean.getData().getJiguang_alias());
        }

        //初始化获取公共参数
        initGlobalParams();
    }

    private void initGlobalParams() {
        PostApi.getPubParams(new JsonCallback() {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response response) throws IOException {
                // Replaces the bean on MyApp once the body parses; body().string() can throw an
                // IOException, which Success declares.
                GloableBean bean = new Gson().fromJson(response.body().string(), GloableBean.class);
                MyApp.getInstance().setGloableBean(bean);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseApp.getInstance().getUserBean() != null) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    // These flags clear the existing task, so Back from MainActivity does not
                    // return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // With no user, the splash is finished as the login screen opens.
                    mSwipeBackHelper.forwardAndFinish(LoginActivity.class);
                }
            }
        }, 1500);

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void setListener() {

    }
}
