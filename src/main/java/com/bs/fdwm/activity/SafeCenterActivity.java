/*
 * Security settings screen with links to the payment-password and change-password screens and a
 * device authorization switch. The switch starts in the state given by the "device_auth" intent
 * extra, and only "1" means on. Toggling the switch posts the new status, and on success the
 * switch is set to match that status. On destroy the screen posts a "refresh_my_fragment" event on
 * the default EventBus.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ch.ielse.view.SwitchView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class SafeCenterActivity extends BaseActivity {
    private SwitchView switchview_device;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_safe_center);
        mBase_title_tv.setText(getString(R.string.safe_center));

        String device_auth = getIntent().getStringExtra("device_auth");
        switchview_device = findViewById(R.id.switchview_device);
        // Any other value, including a missing extra, starts the switch off.
        if ("1".equals(device_auth)) {
            switchview_device.setOpened(true);
        } else {
            switchview_device.setOpened(false);
        }


    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener; onClick calls the base handler first and then
        // dispatches on the view ID.
        findViewById(R.id.ll_set_payment_pwd).setOnClickListener(this);
        findViewById(R.id.ll_xgmm).setOnClickListener(this);

        switchview_device.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Sends "1" for on. The off branch sends "2". The switch moves once the server
                // has taken the change.
                deviceAuth("1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                deviceAuth("2");
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_set_payment_pwd:
                startActivity(new Intent(mActivity, PaymentPwdSettingActivity.class));
                break;
            case R.id.ll_xgmm:
                startActivity(new Intent(mActivity, ChangePwdActivity.class));
                break;

        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void deviceAuth(final String status) {
        // noNet is empty, so with no network nothing further happens here.
        PostApi.deviceAuth(status, new MyStringCallback(mActivity) {
            @Override
            public void noNet() {
            }

            @Override
            public void Success(Response<String> response) {
                // Passes true only when status is "1", so an "on" request sets the switch on and
                // an "off" request sets it off.
                switchview_device.toggleSwitch("1".equals(status));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posting before super.onDestroy lets subscribers reload after any change made on this
        // screen.
        EventBus.getDefault().post(new EventBusModel("refresh_my_fragment"));
        super.onDestroy();
    }
}
