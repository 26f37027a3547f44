/*
 * Builds the form for an order-rebate coupon activity and posts it to the server through
 * PostApi.addActivitys under the type id passed in the launching intent. On start it binds the
 * views, registers a receiver for coupon details and requests a coupon suggestion, which is then
 * handed to TianJiaYhqActivity when a coupon is added or edited. A broadcast with action
 * save_yhq_from_add fills the coupon card and stores its condition and validity values. Saving
 * only goes ahead once that card is visible, a stock count is entered and the agreement switch is
 * on; on success it shows the server message and closes.
 */
package com.bs.fdwm.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.WebViewActivity;
import com.bs.fdwm.bean.CouponSuggestBean;
import com.bs.fdwm.bean.XiaDanFanQuanBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.DateUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class XiaDanFanJuanActivity extends BaseActivity {

    private EditText mTv_hdmc;
    private LinearLayout mLl_start_time;
    private TextView mTv_start_time;
    private LinearLayout mLl_end_time;
    private TextView mTv_end_time;
    private EditText mEt_ddm_money;
    private TextView mTv_hint;
    private LinearLayout mLl_container;
    private TextView mTv_edit;
    private TextView mTv_delete;
    private TextView mTv_yhy_money;
    private TextView mTv_yhy_title1;
    private TextView mTv_yhy_title2;
    private TextView mTv_add;
    private EditText mEt_kcsl;
    private LinearLayout mLl_ddsz;
    private TextView mTv_activity_des;
    private TextView mTv_xieyi;
    private SwitchView mSvb;
    private Button mBt_save;
    HashMap<Integer, LinearLayout> conditions = new HashMap<>();
    int itemId = 0;
    private int position = 0;
    /**
     * Replaced in initView by the intent's "typeid" extra, which is null when that extra is
     * absent, and passed as the first argument of addActivitys.
     */
    private String typeid="";
    /**
     * Created and registered in registBd and unregistered in onDestroy.
     */
    private MyReceiver mRecever;
    /**
     * Stays null until the couponSuggest request succeeds; until then the add button does nothing.
     */
    private CouponSuggestBean couponSuggestBean;
    private String days="5" ;
    private String cprice="6" ;
    private String cmoney="7" ;
    /**
     * Set only by MyReceiver; save sends it as coupon_price, and the edit button requires it and
     * yxq to be non-empty.
     */
    private String sytj;
    /**
     * Set only by MyReceiver; save sends it as coupon_days.
     */
    private String yxq;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_xd_fanjuan);

        mTv_hdmc = findViewById(R.id.tv_hdmc);
        mLl_start_time = findViewById(R.id.ll_start_time);
        mTv_start_time = findViewById(R.id.tv_start_time);
        // Start time defaults to now, formatted by the same DateUtils.ConverToString the picker
        // uses; end time gets no default, so save sends whatever text that view holds until a date
        // is picked.
        mTv_start_time.setText(DateUtils.ConverToString(new Date()));
        mLl_end_time = findViewById(R.id.ll_end_time);
        mTv_end_time = findViewById(R.id.tv_end_time);
        mEt_ddm_money = findViewById(R.id.et_ddm_money);
        mTv_hint = findViewById(R.id.tv_hint);
        mLl_container = findViewById(R.id.ll_container);
        mTv_edit = findViewById(R.id.tv_edit);
        mTv_delete = findViewById(R.id.tv_delete);
        mTv_yhy_money = findViewById(R.id.tv_yhy_money);
        mTv_yhy_title1 = findViewById(R.id.tv_yhy_title1);
        mTv_yhy_title2 = findViewById(R.id.tv_yhy_title2);
        mTv_add = findViewById(R.id.tv_add);
        mEt_kcsl = findViewById(R.id.et_kcsl);
        mLl_ddsz = findViewById(R.id.ll_ddsz);
        mTv_activity_des = findViewById(R.id.tv_activity_des);
        mTv_xieyi = findViewById(R.id.tv_xieyi);
        mSvb = findViewById(R.id.svb);
        mBt_save = findViewById(R.id.bt_save);
        typeid = getIntent().getStringExtra("typeid");
        mBase_title_tv.setText(getIntent().getStringExtra("title"));
        String  activity_des= getIntent().getStringExtra("activity_des");
        // A missing or empty description clears the text; otherwise it is placed into the
        // shop_activity_des format string.
        if (TextUtils.isEmpty(activity_des)) {
            mTv_activity_des.setText("");
        } else {
            mTv_activity_des.setText(getString(R.string.shop_activity_des, activity_des));
        }

        // The receiver is registered before initData runs, and onDestroy unregisters it.
        registBd();
        initData();
    }

    /**
     * Listens only for the save_yhq_from_add action, which carries the coupon amount, condition
     * and validity.
     */
    private void registBd() {
        mRecever = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("save_yhq_from_add");
        registerReceiver(mRecever,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRecever);
    }

    /**
     * Copies the coupon amount text into the card, keeps the condition (sytj) and validity (yxq)
     * for save and edit, and formats both into the card's two title lines.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("save_yhq_from_add")){
                String yhme =intent.getStringExtra("yhme");
                mTv_yhy_money.setText(yhme);
                sytj = intent.getStringExtra("sytj");
                mTv_yhy_title1.setText(String.format(getString(R.string.add_coupon7),sytj));
                yxq = intent.getStringExtra("yxq");
                mTv_yhy_title2.setText(String.format(getString(R.string.add_coupon8),yxq));

                // Hiding the add button and showing the card marks the coupon as set; save refuses
                // to proceed while the card is gone.
                mTv_add.setVisibility(View.GONE);
                mLl_container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {
        mTv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the coupon editor with only the suggestion, so the editor starts empty.
                if (couponSuggestBean != null) {
                    Intent intent = new Intent(mActivity, TianJiaYhqActivity.class);
                    intent.putExtra("couponSuggestBean",couponSuggestBean);

                    startActivity(intent);
                }
            }
        });
        mTv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only toggles visibility back; the stored amount, sytj and yxq remain and are
                // replaced by the next broadcast.
                mTv_add.setVisibility(View.VISIBLE);
                mLl_container.setVisibility(View.GONE);
            }
        });
        mTv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current coupon values so the editor opens prefilled; nothing happens
                // until a broadcast has set both values.
                if (!TextUtils.isEmpty(sytj)&&!TextUtils.isEmpty(yxq)) {
                    Intent intent = new Intent(mActivity, TianJiaYhqActivity.class);
                    intent.putExtra("couponSuggestBean",couponSuggestBean);
                    intent.putExtra("yhme", mTv_yhy_money.getText().toString().trim());
                    intent.putExtra("sytj", sytj);
                    intent.putExtra("yxq", yxq);
                    startActivity(intent);
                }

            }
        });
        mLl_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // "1" selects the start field in showTime, "2" the end field.
                showTime("1");
            }
        });
        mLl_end_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showTime("2");
            }
        });
        mBt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        mTv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("name",getString(R.string.tabfour_32));
                // The agreement URL comes from the app-wide global bean.
                intent.putExtra("url", MyApp.getInstance().getGloableBean().getData().getMerchant_protocol());
                intent.putExtra("title", "2");
                startActivity(intent);
            }
        });

    }

    /**
     * Validation runs in this order: coupon card visible, stock count non-empty, then the
     * agreement switch, and only then the request. Example: with a coupon set, a count of "10" and
     * the switch off, the JSON is built and logged, but the add_coupon10 toast appears and nothing
     * is sent.
     */
    private void save() {
        if (mLl_container.getVisibility() == View.GONE) {
            showToast(getString(R.string.add_coupon9));
            return;
        }
        XiaDanFanQuanBean  xiaDanFanQuanBean = new XiaDanFanQuanBean();
        xiaDanFanQuanBean.setStart_time(mTv_start_time.getText().toString());
        xiaDanFanQuanBean.setEnd_time(mTv_end_time.getText().toString());
        // The request always carries exactly one rule, built from the threshold amount, activity
        // name and the coupon fields.
        List<XiaDanFanQuanBean.RulesBean> rules = new ArrayList<>() ;
        XiaDanFanQuanBean.RulesBean rulesBean = new XiaDanFanQuanBean.RulesBean();
        rulesBean.setPrice(mEt_ddm_money.getText().toString());
        rulesBean.setTitle(mTv_hdmc.getText().toString());
        rulesBean.setCoupon_money(mTv_yhy_money.getText().toString().trim());
        // The coupon condition goes out as coupon_price and the validity as coupon_days.
        rulesBean.setCoupon_price(sytj);
        rulesBean.setCoupon_days(yxq);
        String couponCount = mEt_kcsl.getText().toString();
        if (TextUtils.isEmpty(couponCount)) {
            showToast(getString(R.string.add_coupon11));
            return;
        }
        rulesBean.setCoupon_count(couponCount);
        rules.add(rulesBean);
        xiaDanFanQuanBean.setRules(rules);


        // The whole bean, times included, is serialized with Gson and sent as the single contents
        // string.
        String contents = new Gson().toJson(xiaDanFanQuanBean);
        Logger.e("contents:" + contents);

        if (!mSvb.isOpened()) {
            showToast(getString(R.string.add_coupon10));
            return;
        }
        // On success the response is read as a BaseVO, its desc is shown and the screen closes;
        // noNet does nothing.
        PostApi.addActivitys(typeid, contents, new StringDialogCallback(this) {


            @Override
            public void Success(Response<String> response) {
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                showToast(baseVO.getDesc());
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Builds a new picker on each call; the chosen date is formatted with DateUtils.ConverToString
     * and written to the start field for code "1", the end field for "2", and ignored for any
     * other code.
     */
    private void showTime(final String code) {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(XiaDanFanJuanActivity.this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                String time = DateUtils.ConverToString(date);
                if (code.equals("1")) {
                    mTv_start_time.setText(time);
                } else if (code.equals("2")) {
                    mTv_end_time.setText(time);
                }
            }
        });
        TimePickerView pickerView = timePickerBuilder.build();
        pickerView.show();
    }

    /**
     * Stores the parsed suggestion for the coupon editor and shows its price suggestion as the
     * hint under the threshold field.
     */
    public void initData() {
        PostApi.couponSuggest(new MyStringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                couponSuggestBean = new Gson().fromJson(response.body(),CouponSuggestBean.class);
                mTv_hint.setText(couponSuggestBean.getData().getPrice_suggest());
                Logger.json(response.body());
            }

            @Override
            public void noNet() {

            }
        });
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
