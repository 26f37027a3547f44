/*
 * Builds the form for a new-customer discount activity and posts it through PostApi.addActivitys
 * under the type id from the launching intent. Save checks the agreement switch first, then sends
 * a JSON body with the start and end times and a single rule holding the discount amount.
 * createConditon inflates rows into ll_container, where conditions, itemId and position track
 * which rows exist and where the next one goes. The first row is added in initView and further
 * rows come from the add button.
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
import com.bs.fdwm.bean.XinKeLiJianBean;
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

public class XinKeLiJianActivity extends BaseActivity {


    private EditText mEt_jpje;
    private LinearLayout mLl_start_time;
    private TextView mTv_start_time;
    private LinearLayout mLl_end_time;
    private TextView mTv_end_time;
    private LinearLayout mLl_ddsz;
    private TextView mTv_activity_des;
    private TextView mTv_xieyi;
    private SwitchView mSvb;
    private Button mBt_save;
    /**
     * Maps each row's id to its inflated layout so a row's delete icon can find and remove its own
     * view.
     */
    HashMap<Integer, LinearLayout> conditions = new HashMap<>();
    /**
     * Only ever increases, so a row id is never reused after a delete.
     */
    int itemId = 0;
    /**
     * Number of rows currently in the container, used as the insert index for the next row.
     */
    private int position = 0;
    private String typeid="";
    private TextView tv_add;
    private LinearLayout ll_container;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_xinke_lijian);

        ll_container = findViewById(R.id.ll_container);
        tv_add = findViewById(R.id.tv_add);
        mEt_jpje = findViewById(R.id.et_jpje);
        mLl_start_time = findViewById(R.id.ll_start_time);
        mTv_start_time = findViewById(R.id.tv_start_time);
        // Start time defaults to now in the picker's format; the end field starts unset.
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
        String  activity_des= getIntent().getStringExtra("activity_des");
        // A missing or empty description clears the text; otherwise it is placed into the
        // shop_activity_des format string.
        if (TextUtils.isEmpty(activity_des)) {
            mTv_activity_des.setText("");
        } else {
            mTv_activity_des.setText(getString(R.string.shop_activity_des, activity_des));
        }

        // Adds the first row, which gets id 0 and so cannot be deleted.
        createConditon();
    }

    @Override
    protected void setListener() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createConditon();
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
                intent.putExtra("url", MyApp.getInstance().getGloableBean().getData().getMerchant_protocol());
                intent.putExtra("title", "2");
                startActivity(intent);
            }
        });

    }

    private void save() {

        // The switch is checked before anything is built, so with it off nothing is serialized or
        // sent.
        if(!mSvb.isOpened()){
            showToast(getString(R.string.add_coupon10));
            return ;
        }
        XinKeLiJianBean  xinKeLiJianBean = new XinKeLiJianBean();
        xinKeLiJianBean.setStart_time(mTv_start_time.getText().toString());
        xinKeLiJianBean.setEnd_time(mTv_end_time.getText().toString());
        // Exactly one rule is sent, holding the discount field's raw text.
        List<XinKeLiJianBean.RulesBean> rules = new ArrayList<>() ;
        XinKeLiJianBean.RulesBean rulesBean = new XinKeLiJianBean.RulesBean();
        rulesBean.setDiscount(mEt_jpje.getText().toString());
        rules.add(rulesBean);
        xinKeLiJianBean.setRules(rules);


        String contents = new Gson().toJson(xinKeLiJianBean);
        Logger.e("contents:" + contents);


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
     * Builds a new picker on each call; code "1" writes the start field, "2" the end field, and
     * any other code is ignored.
     */
    private void showTime(final String code) {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(XinKeLiJianActivity.this, new OnTimeSelectListener() {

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
     * The delete icon is tagged with the row's id so its click can look the row up in conditions.
     * Example: after adding ids 0, 1 and 2, position is 3; deleting id 1 drops position to 2, and
     * the next row gets id 3 and is inserted at index 2, after the remaining rows.
     */
    private void createConditon(){
        final LinearLayout ll_item = (LinearLayout) View.inflate(this, R.layout.item_shop_addview, null);
        ImageView iv_del_item = ll_item.findViewById(R.id.iv_del_item);
        TextView tv_num = ll_item.findViewById(R.id.tv_num);
        iv_del_item.setTag(itemId);
        if (itemId == 0) {
            // INVISIBLE rather than GONE keeps the first row's layout the same as the others while
            // preventing its removal.
            iv_del_item.setVisibility(View.INVISIBLE);
        }
        iv_del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the id set below, so the map lookup returns this row's own layout.
                int tag = (int) view.getTag();
                ll_container.removeView(conditions.get(tag));
                conditions.remove(tag);
                position--;
            }
        });
        conditions.put(itemId, ll_item);
        ll_container.addView(ll_item, position);
        position++;
        itemId++;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
