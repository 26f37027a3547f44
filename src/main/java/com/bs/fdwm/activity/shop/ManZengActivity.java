/*
 * Sets up an offer with one price value and one gift name plus a start and end time, and posts it
 * as JSON. initView reads typeid, title and activity_des from the launching Intent, presets the
 * start time to now and adds one condition row. The add button keeps adding rows through
 * createConditon, which shares conditions, itemId and position with each row's delete handler.
 * save reads only mEt_jpje and mEt_zpmc, not the rows, builds a ManZengBean with a single rule,
 * serializes it with Gson and sends it with PostApi.addActivitys, closing the screen after a
 * successful reply.
 */
package com.bs.fdwm.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bs.fdwm.bean.ManZengBean;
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

public class ManZengActivity extends BaseActivity {
    private LinearLayout ll_container;
    private EditText mEt_jpje;
    private EditText mEt_zpmc;
    private TextView tv_add;
    private LinearLayout mLl_start_time;
    private TextView mTv_start_time;
    private LinearLayout mLl_end_time;
    private TextView mTv_end_time;
    private LinearLayout mLl_ddsz;
    private TextView mTv_xieyi;
    private TextView mTv_activity_des;
    private SwitchView mSvb;
    private Button mBt_save;

    /**
     * Row id to row view, used by each delete handler to find its own row.
     */
    HashMap<Integer, LinearLayout> conditions = new HashMap<>();
    /**
     * Id for the next row; it only increases, so no two rows share an id.
     */
    int itemId = 0;
    /**
     * Container index for the next row, equal to the number of rows shown.
     */
    private int position = 0;
    private String typeid = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_man_zeng);
        ll_container = findViewById(R.id.ll_container);
        tv_add = findViewById(R.id.tv_add);
        mEt_jpje = findViewById(R.id.et_jpje);
        mEt_zpmc = findViewById(R.id.et_zpmc);
        mLl_start_time = findViewById(R.id.ll_start_time);
        mTv_start_time = findViewById(R.id.tv_start_time);
        // Start time defaults to now in the same format the picker writes, so a save without
        // touching it still sends a start time.
        mTv_start_time.setText(DateUtils.ConverToString(new Date()));
        mLl_end_time = findViewById(R.id.ll_end_time);
        mTv_end_time = findViewById(R.id.tv_end_time);
        mLl_ddsz = findViewById(R.id.ll_ddsz);
        mTv_activity_des = findViewById(R.id.tv_activity_des);
        mTv_xieyi = findViewById(R.id.tv_xieyi);
        mSvb = findViewById(R.id.svb);
        mBt_save = findViewById(R.id.bt_save);
        typeid = getIntent().getStringExtra("typeid");
        mBase_title_tv.setText(getIntent().getStringExtra("title"));
        String activity_des = getIntent().getStringExtra("activity_des");
        // A missing or empty description blanks the label instead of showing the format string
        // with nothing inserted.
        if (TextUtils.isEmpty(activity_des)) {
            mTv_activity_des.setText("");
        } else {
            mTv_activity_des.setText(getString(R.string.shop_activity_des, activity_des));
        }
        createConditon();

    }

    @Override
    protected void setListener() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createConditon();
            }
        });
        mLl_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime("1");
            }
        });
        mLl_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime("2");
            }
        });
        mBt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mTv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("name", getString(R.string.tabfour_32));
                // Opens the merchant protocol page whose address comes from the app-wide global
                // bean.
                intent.putExtra("url", MyApp.getInstance().getGloableBean().getData().getMerchant_protocol());
                intent.putExtra("title", "2");
                startActivity(intent);
            }
        });
    }

    private void save() {
        // Nothing is built or sent until the switch is on; otherwise a toast explains and save
        // returns.
        if (!mSvb.isOpened()) {
            showToast(getString(R.string.add_coupon10));
            return;
        }

        ManZengBean bean = new ManZengBean();
        bean.setStart_time(mTv_start_time.getText().toString());
        bean.setEnd_time(mTv_end_time.getText().toString());
        List<ManZengBean.RulesBean> rules = new ArrayList<>();
        // Exactly one rule is sent: price from mEt_jpje and gift_name from mEt_zpmc, as raw text
        // without trimming or checks.
        ManZengBean.RulesBean rulesBean = new ManZengBean.RulesBean();
        rulesBean.setPrice(mEt_jpje.getText().toString());
        rulesBean.setGift_name(mEt_zpmc.getText().toString());
        rules.add(rulesBean);
        bean.setRules(rules);
        String contents = new Gson().toJson(bean);
        Logger.e("contents:" + contents);
        PostApi.addActivitys(typeid, contents, new StringDialogCallback(this) {
            @Override
            public void Success(Response<String> response) {
                // Shows the server's desc and finishes on every Success callback; noNet leaves the
                // screen as is.
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                showToast(baseVO.getDesc());
                finish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Picker type "1" targets the start field and "2" the end field; the string is compared with
     * equals, so other values write nothing.
     */
    private void showTime(String type) {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateStr = DateUtils.ConverToString(date);

                if (type.equals("1")) { //选择开始时间
                    mTv_start_time.setText(dateStr);
                } else if (type.equals("2")) {
                    mTv_end_time.setText(dateStr);

                }
            }
        });
        TimePickerView pvTime = timePickerBuilder.build();
        pvTime.show();
    }

    /**
     * 创建条件
     */
    private void createConditon() { // 创建每一个条件
        View ll_item = View.inflate(this, R.layout.item_shop_addview, null);

        ImageView iv_del_item = ll_item.findViewById(R.id.iv_del_item);
        TextView tv_num = ll_item.findViewById(R.id.tv_num);

        iv_del_item.setTag(itemId);
        // Only the first row, id 0, has a hidden delete icon, so one row always remains.
        if (itemId == 0) {
            iv_del_item.setVisibility(View.INVISIBLE);
        }
        iv_del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the id stored in the tag, not the current index, so it still matches its
                // map entry after other rows are removed; position then drops by one so the next
                // add lands at the end.
                int id = (int) v.getTag();
                ll_container.removeView(conditions.get(id)); // 删除布局
                conditions.remove(id); // 清除条件
                position--;// 更新位置
            }
        });

        // 给条件集合添加数据
        conditions.put(itemId, (LinearLayout) ll_item);
        // 添加到容器 ll_container
        ll_container.addView(ll_item, position);
        position++; // 添加之后,再去更新位置
        itemId++; // 更新Id,保证Id不重复
    }
}
