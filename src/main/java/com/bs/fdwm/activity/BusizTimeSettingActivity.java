/*
 * Screen for the shop's business-hours settings: a main open/closed switch plus week and month
 * rest-day switches with their chosen days. Each change goes to the server through setYingYeStatus
 * or setDw, and each successful reply calls init, which re-reads every setting with showDW and
 * redraws switches, day texts, image and tips, so after a change the screen shows the server's
 * state. ButterKnife injects the views in initView, and processLogic, which uses them, must run
 * after it. Turning the main switch off needs a confirmation first.
 */
package com.bs.fdwm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.ShowDwBean;
import com.bs.fdwm.view.MonthDialog;
import com.bs.fdwm.view.WeekDialog;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

public class BusizTimeSettingActivity extends BaseActivity {
    /**
     * These fields are assigned by the binding class during ButterKnife.bind and set back to null
     * by its unbind.
     */
    SwitchView svb;
    TextView tvWeekSetting;
    SwitchView svbWeek;
    SwitchView svbMonth;
    TextView tvMonthSetting;
    TextView tvSettingInfo;
    ImageView iv_tips;

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_busiz_time_setting);
        // Binds the fields below and sends week_parent and month_parent clicks to onViewClicked.
        ButterKnife.bind(this);
        mBase_title_tv.setText(getString(R.string.busiz_title));


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // init is asynchronous; the switches take the server's values only when its reply arrives.
        init();
        svb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                // Status "1" turns the shop on; the confirmed off path sends "2".
                setYingYeStatus("1");
            }
            @Override
            public void toggleToOff(SwitchView switchView) {
                // Turning off sends nothing yet: the dialog either sends "2" or puts the switch
                // back on.
                showTipDialog();
            }
        });
        svbMonth.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                // Month requests use type "2" and week requests type "1", with the current day
                // text and status "1" for on.
                setDw("2", tvMonthSetting.getText().toString(), "1");
                // Shows the switch on right away; init later replaces it with the server's
                // is_date.
                svbMonth.toggleSwitch(true);
            }
            @Override
            public void toggleToOff(SwitchView switchView) {
                // Despite its name, toastClose sends the off request with status "2".
                toastClose(svbMonth);

            }
        });
        svbWeek.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                setDw("1", tvWeekSetting.getText().toString(),"1");
                svbWeek.toggleSwitch(true);

            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                toastClose(svbWeek);
            }
        });
    }

    private void showTipDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.busiz_tooff_toast))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setYingYeStatus("2");
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only sets the switch back on and sends nothing; setCancelable(false)
                // means one of the two buttons must be chosen.
                svb.setOpened(true);
            }
        }).setCancelable(false).create().show();
    }
    /**
     * Any switch other than svbMonth is treated as the week switch.
     */
    private void toastClose(SwitchView switchView) {
            if (switchView==svbMonth){
                setDw("2", tvMonthSetting.getText().toString(),"2");
            }else {
                setDw("1", tvWeekSetting.getText().toString(),"2");
            }
    }

    private void setYingYeStatus(String status) {
        PostApi.setYingYeStatus(status, new MyStringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                init();
            }

            @Override
            public void noNet() {

            }
        });
    }

    private void init() {
        PostApi.showDW(new MyStringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                ShowDwBean bean = new Gson().fromJson(response.body(), ShowDwBean.class);
                // m_status 1 means open; any other value shows the switch off and the close image.
                svb.setOpened(1 == bean.data.m_status);
                iv_tips.setImageResource(1 == bean.data.m_status ? R.drawable.busiz_open : R.drawable.busiz_close);
                svbWeek.setOpened(1 == bean.data.is_week);
                svbMonth.setOpened(1 == bean.data.is_date);
                // Null or empty day texts are cleared so an old list does not stay on screen.
                if (!TextUtils.isEmpty(bean.data.week_data))
                    tvWeekSetting.setText(bean.data.week_data);
                else
                    tvWeekSetting.setText("");
                if (!TextUtils.isEmpty(bean.data.date_data))
                    tvMonthSetting.setText(bean.data.date_data);
                else tvMonthSetting.setText("");
                // Tips are joined one per line: ["a", "b"] becomes "a\nb\n". A null or empty list,
                // or tips that are only whitespace, clear the info text.
                StringBuilder builder = new StringBuilder();
                if (bean.data.show_tip != null && bean.data.show_tip.size() > 0) {
                    for (String tip : bean.data.show_tip) {
                        builder.append(tip).append("\n");
                    }
                }
                if (bean.data.show_tip == null || bean.data.show_tip.size() == 0 || builder.toString().trim().length() <= 0) {
                    tvSettingInfo.setText("");
                } else
                    tvSettingInfo.setText(builder.toString());
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Each dialog opens only while its switch is on, and starts from the day text now shown.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.week_parent:
                if (!svbWeek.isOpened())
                    return;
                WeekDialog.getInstance(tvWeekSetting.getText().toString()).setOnClickListener(new WeekDialog.OnClickListener() {
                    @Override
                    public void onSubmit(String message) {
                        //设置不定期休息 周
                        setDw("1", message,svbWeek.isOpened()?"1":"2");
                    }
                }).show(getSupportFragmentManager(), "weekdialog");
                break;
            case R.id.month_parent:
                if (!svbMonth.isOpened())
                    return;
                MonthDialog.getInstance(tvMonthSetting.getText().toString()).setOnClickListener(new MonthDialog.OnClickListener() {
                    @Override
                    public void onSubmit(String message) {
                        //设置不定期休息 月
                        setDw("2", message,svbMonth.isOpened()?"1":"2");
                    }
                }).show(getSupportFragmentManager(), "monthdialog");
                break;
        }
    }

    /**
     * type "1" is the week setting and "2" the month; date is the day text and status "1" on or
     * "2" off. Success reloads everything through init.
     */
    private void setDw(String type, String date,String status) {
        PostApi.setDW(type, date, status, new MyStringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                init();
            }

            @Override
            public void noNet() {

            }


        });
    }
}
