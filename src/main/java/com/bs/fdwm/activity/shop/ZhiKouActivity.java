/*
 * Runs a form that builds one shop activity with a single rule and posts it to the server. Start
 * and end times come from a time picker, and the product comes back by broadcast after
 * CommodityActivitySelector is opened. The price-setting type comes from a dialog, and the
 * discount and per-order limit come from two text fields. goods_id and type are shared state: the
 * receiver writes goods_id, the dialog writes type, and save() reads both. The receiver is
 * registered in initView and unregistered in onDestroy, so these two calls must stay paired.
 */
package com.bs.fdwm.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.CommodityActivitySelector;
import com.bs.fdwm.activity.WebViewActivity;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.DateUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZhiKouActivity extends BaseActivity {
    private LinearLayout ll_container;
    private LinearLayout mLl_start_time;
    private TextView mTv_start_time;
    private TextView mTv_dw;
    private LinearLayout mLl_end_time;
    private TextView mTv_end_time;
    private LinearLayout mLl_shangpin;
    private TextView mTv_shangpin;
    private LinearLayout mLl_spyj;
    private LinearLayout mLl_jiage_szfs;
    private TextView mTv_jgszfs;
    private LinearLayout mLl_hdld;
    private LinearLayout mLl_mdxgfs;
    private LinearLayout mLl_container;
    private SwitchView mSvb;
    private EditText mEt_spyj;
    private EditText mTv_hdld;
    private EditText mTv_mdxgfs;
    private TextView mTv_add;
    HashMap<Integer, LinearLayout> conditions = new HashMap<>();
    int itemId = 0;
    private AlertView mAlertViewExt;
    private TextView mTv_activity_des;
    private int position = 0;
    /**
     * Stays empty until a SEND_GOODS_NAME_ID_PRICE broadcast arrives, so a save before any product
     * is picked sends an empty goods_id.
     */
    private String goods_id = "";
    private Button mBt_save;
    /**
     * Starts at "2", so the dialog first shows the bottom row checked. Only a tap on rl_dh inside
     * showPop changes it.
     */
    private String type = "2";
    private MyReceiver myReceiver;
    private TextView mTv_xieyi;//协议
    /**
     * Set once from the launching intent's "typeid" extra and passed unchanged as the first
     * argument of PostApi.addActivitys. It is null if the extra is absent.
     */
    private String typeid = "";


    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_zhe_kou);
        mLl_start_time = findViewById(R.id.ll_start_time);
        mTv_start_time = findViewById(R.id.tv_start_time);
        // The start time defaults to now, formatted by the same DateUtils.ConverToString that
        // showTime uses, so preset and picked values share one format. The end time gets no
        // default.
        mTv_start_time.setText(DateUtils.ConverToString(new Date()));
        mTv_dw = findViewById(R.id.tv_dw);
        mLl_end_time = findViewById(R.id.ll_end_time);
        mTv_end_time = findViewById(R.id.tv_end_time);
        mLl_shangpin = findViewById(R.id.ll_shangpin);
        mTv_shangpin = findViewById(R.id.tv_shangpin);
        mLl_spyj = findViewById(R.id.ll_spyj);
        mEt_spyj = findViewById(R.id.et_spyj);
        mLl_jiage_szfs = findViewById(R.id.ll_jiage_szfs);
        mTv_jgszfs = findViewById(R.id.tv_jgszfs);
        mLl_hdld = findViewById(R.id.ll_hdld);
        mTv_hdld = findViewById(R.id.tv_hdld);
        mLl_mdxgfs = findViewById(R.id.ll_mdxgfs);
        mTv_mdxgfs = findViewById(R.id.tv_mdxgfs);
        mLl_container = findViewById(R.id.ll_container);
        mTv_add = findViewById(R.id.tv_add);
        mTv_activity_des = findViewById(R.id.tv_activity_des);
        mTv_xieyi = findViewById(R.id.tv_xieyi);
        mSvb = findViewById(R.id.svb);
        mBt_save = findViewById(R.id.bt_save);

        typeid =getIntent().getStringExtra("typeid");
        mBase_title_tv.setText(getIntent().getStringExtra("title"));
        String activity_des = getIntent().getStringExtra("activity_des");
        // An empty or missing "activity_des" extra blanks the label. Otherwise the text is
        // inserted into the shop_activity_des string resource.
        if (TextUtils.isEmpty(activity_des)) {
            mTv_activity_des.setText("");
        } else {
            mTv_activity_des.setText(getString(R.string.shop_activity_des, activity_des));
        }

        // Registering here, before the product row can be tapped, ensures the receiver already
        // exists when the selector screen sends its result.
        righistBd();
    }



    /**
     * Builds an AlertView with no title, message or buttons and puts the price_zk_type_av layout
     * inside it as an extra view, so the two rows and rl_dh are the only controls.
     */
    private void showPop() {
        mAlertViewExt = new AlertView(null, null, null, null, null, this, AlertView.Style.Alert, new com.bs.xyplibs.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.e("position1111111:" + position);
                // -1 为取消位置
                if (o != mAlertViewExt || position == -1) {
                    if (position == -1) {
                        mAlertViewExt.dismiss();
                    } else {
                        mAlertViewExt.dismiss();
                    }
                }
            }
        });

        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.price_zk_type_av, null);
        LinearLayout ll_top = extView.findViewById(R.id.ll_top);
        LinearLayout ll_bottom = extView.findViewById(R.id.ll_bottom);
        ImageView iv_top = extView.findViewById(R.id.iv_top);
        ImageView iv_bottom = extView.findViewById(R.id.iv_bottom);
        RelativeLayout rl_dh = extView.findViewById(R.id.rl_dh);

        // Pre-checks the row that matches the committed type: "1" checks the top row, and any
        // other value checks the bottom row.
        if (type.equals("1")) {
            iv_top.setImageResource(R.drawable.check_y);
            iv_bottom.setImageResource(R.drawable.check_n);

        } else {
            iv_top.setImageResource(R.drawable.check_n);
            iv_bottom.setImageResource(R.drawable.check_y);
        }

        // A tap only marks its row. type and the two labels, mTv_jgszfs and mTv_dw, follow when
        // rl_dh is tapped, so a dialog closed without it leaves what save() sends as shown.
        final String[] checked = {type};
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_top.setImageResource(R.drawable.check_y);
                iv_bottom.setImageResource(R.drawable.check_n);
                checked[0] = "1";
            }
        });

        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_top.setImageResource(R.drawable.check_n);
                iv_bottom.setImageResource(R.drawable.check_y);
                checked[0] = "2";
            }
        });


        rl_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = checked[0];
                // Each type sets a matching pair of labels: "1" uses shangpin_192 and
                // shangpin_194, and anything else uses shangpin_193 and shangpin_195.
                if(type.equals("1")){
                    mTv_jgszfs.setText(getResources().getString(R.string.shangpin_192));
                    mTv_dw.setText(getResources().getString(R.string.shangpin_194));
                }else{
                    mTv_jgszfs.setText(getResources().getString(R.string.shangpin_193));
                    mTv_dw.setText(getResources().getString(R.string.shangpin_195));
                }

                mAlertViewExt.dismiss();
            }
        });
        // The extra view is attached after show() and set cancelable. A dialog closed without
        // rl_dh therefore leaves type as it was.
        mAlertViewExt.show();
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.setCancelable(true);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView through righistBd.
        unregisterReceiver(myReceiver);
    }

    /**
     * Only the "SEND_GOODS_NAME_ID_PRICE" action is listened for. MyReceiver reads the goods_name,
     * goods_id and price extras from it.
     */
    private void righistBd() {
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SEND_GOODS_NAME_ID_PRICE");
        registerReceiver(myReceiver, filter);
    }

    @Override
    protected void setListener() {
        mLl_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" and "2" are the only codes showTime acts on: "1" writes the start label and
                // "2" the end label.
                showTime("1");
            }
        });

        mLl_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTime("2");
            }
        });

        mLl_shangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen product does not come back through onActivityResult but through the
                // broadcast handled by MyReceiver.
                jumpActivity(CommodityActivitySelector.class);
            }
        });

        mLl_jiage_szfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });

        mBt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // 商家协议
        mTv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the merchant protocol in WebViewActivity. The URL is read from the global
                // bean held by MyApp at tap time, and the title extra is fixed at "2".
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("name",getString(R.string.tabfour_32));
                intent.putExtra("url",   MyApp.getInstance().getGloableBean().getData().getMerchant_protocol());
                intent.putExtra("title","2");
                startActivity(intent);
            }
        });
    }

    private void save() {
        // Nothing is sent unless mSvb is switched on. Otherwise the add_coupon10 toast is shown
        // and the method returns early.
        if(!mSvb.isOpened()){//未开启
            showToast(getString(R.string.add_coupon10));
            return;
        }
        ZhekouBean zhekouBean = new ZhekouBean();
        // The times are sent exactly as the labels display them, with no parsing and no check that
        // the end is after the start.
        zhekouBean.setStart_time(mTv_start_time.getText().toString() );
        zhekouBean.setEnd_time(mTv_end_time.getText().toString() );
        List<ZhekouBean.RulesBean> list = new ArrayList<>();
        // Exactly one rule is built. It combines goods_id from the receiver, type from the dialog,
        // the text of mTv_hdld as discount and the text of mTv_mdxgfs as max_buy.
        ZhekouBean.RulesBean rulesBean = new ZhekouBean.RulesBean();
        rulesBean.setGoods_id(goods_id);
        rulesBean.setType(type);
        rulesBean.setDiscount(mTv_hdld.getText().toString() );
        rulesBean.setMax_buy(mTv_mdxgfs.getText().toString() );
        list.add(rulesBean);
        zhekouBean.setRules(list);
        // Gson serializes the whole bean into one JSON string, which travels as the contents
        // argument alongside typeid.
        String contents = new Gson().toJson(zhekouBean);
        Logger.e("contents:"+contents);
        PostApi.addActivitys(typeid, contents, new StringDialogCallback(ZhiKouActivity.this) {
            @Override
            public void Success(Response<String> response) {
                // On success the response body is parsed as BaseVO, its desc is shown as a toast
                // and the screen closes.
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
     * A new picker is built with default builder settings on every call. The which code only
     * decides which label receives the date.
     */
    private void showTime(final String which) {

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                String dateStr = DateUtils.ConverToString(date);
                // A which value other than "1" or "2" formats the date but writes it nowhere.
                if (which.equals("1")) {
                    mTv_start_time.setText(dateStr);
                } else if (which.equals("2")) {
                    mTv_end_time.setText(dateStr);
                }


            }
        }).build();
        pvTime.show();
    }

    /**
     * Each broadcast overwrites the product name, goods_id and price field, so only the most
     * recently selected product is kept and sent.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SEND_GOODS_NAME_ID_PRICE")) {
                mTv_shangpin.setText(intent.getStringExtra("goods_name"));
                goods_id = intent.getStringExtra("goods_id");
                mEt_spyj.setText(intent.getStringExtra("price"));
            }
        }
    }

}
