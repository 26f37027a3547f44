/*
 * Shows the store's profile as fetched from the server, lets the user open related screens from
 * it, and lets them edit the opening hours. Each time the screen resumes, initData fetches the
 * profile and parses it into MyInfoBean. It then fills the views and stores the URLs, notice,
 * phone and signature image in fields that the click handlers from setListener read later. Tapping
 * the hours row builds a new hour/minute picker with initPickerTime, prefilled from the shown
 * "start-end" text. Pressing finish writes the range back to the row and sends it with
 * updateWorktime. Until the first response arrives, bean is null, so the licence and signature
 * rows ignore taps.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.MyInfoBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.utils.TimeSelectorUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StoreInfoActivity extends BaseActivity {
    private TextView mTv_mdmc;
    private TextView mTv_jypl;
    private TextView tv_yysj;
    private ImageView mIv_pic;
    private LinearLayout mLl_mdgg;
    private LinearLayout mLl_yysj;
    private LinearLayout mLl_dpdh;
    private TextView mTv_dpdh;
    private TextView mTv_dpdz;
    private LinearLayout mLl_hzxy;
    private LinearLayout mLl_glgf;
    private TextView tv_dpgg;
    /**
     * Null until the first profile response; the phone row checks for empty before opening the
     * change screen.
     */
    private String phone;
    /**
     * The URL and notice fields start as empty strings so that taps made before the data loads
     * pass empty extras rather than null.
     */
    private String hzxy_url = "";
    private String glgf_url = "";
    private String notice = "";
    /**
     * Rebuilt on every tap of the hours row; the finish and cancel buttons inside its custom
     * layout dismiss it.
     */
    private TimePickerView pvCustomTime;
    /**
     * Both time labels are assigned inside the picker's custom layout and then updated live as the
     * wheels move.
     */
    private TextView tv_right_time;
    private TextView tv_left_time;
    /**
     * Null until getMyInfo succeeds, and replaced by a fresh parse on every resume.
     */
    private MyInfoBean bean;
    private LinearLayout mLl_sign;
    private TextView tv_sign;
    private String sign_image = "";
    private ImageView iv_sign;
    private TextView tv_to_upload;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those calls return null.
        setlayoutview(R.layout.activity_store_info);
        mTv_mdmc = findViewById(R.id.tv_mdmc);
        mTv_jypl = findViewById(R.id.tv_jypl);
        mIv_pic = findViewById(R.id.iv_pic);
        mLl_mdgg = findViewById(R.id.ll_mdgg);
        mLl_yysj = findViewById(R.id.ll_yysj);
        mLl_dpdh = findViewById(R.id.ll_dpdh);
        mTv_dpdh = findViewById(R.id.tv_dpdh);
        mTv_dpdz = findViewById(R.id.tv_dpdz);
        mLl_hzxy = findViewById(R.id.ll_hzxy);
        mLl_glgf = findViewById(R.id.ll_glgf);
        tv_dpgg = findViewById(R.id.tv_dpgg);
        mLl_sign = findViewById(R.id.ll_sign);
        tv_sign = findViewById(R.id.tv_sign);
        tv_to_upload = findViewById(R.id.tv_to_upload);
        iv_sign = findViewById(R.id.iv_sign);
        tv_yysj = findViewById(R.id.tv_yysj);
        mBase_title_tv.setText(R.string.tabfour_2);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than once means that returning from the phone, licence or
        // signature screens shows the server's current values.
        initData();
    }

    @Override
    protected void setListener() {
        // Both document rows open WebViewActivity with the same name and title extras; only the
        // URL differs, and each row is hidden when its URL is empty.
        mLl_hzxy.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity,WebViewActivity.class);
            intent.putExtra("name",getString(R.string.tabfour_66));
            intent.putExtra("url",hzxy_url);
            intent.putExtra("title","2");
            startActivity(intent);
        });

        mLl_glgf.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity,WebViewActivity.class);
            intent.putExtra("name",getString(R.string.tabfour_66));
            intent.putExtra("url",glgf_url);
            intent.putExtra("title","2");
            startActivity(intent);
        });

        mLl_mdgg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, NoticeActivity.class);
            intent.putExtra("content",notice);
            startActivity(intent);
        });

        mLl_yysj.setOnClickListener(view -> {
            // The hours text is split on "-": "08:30-21:00" gives ["08:30", "21:00"], while text
            // with no dash gives one element, so the picker falls back to 06:00 and 23:00.
            String worktime = tv_yysj.getText().toString().trim();
            String[] split = worktime.split("-");
            if (split.length>=2) {
                initPickerTime(split[0],split[1],tv_yysj);
            }else {
                initPickerTime("06:00","23:00",tv_yysj);
            }
            // initPickerTime assigns pvCustomTime, so it must run first on each tap.
            pvCustomTime.show();
        });

        mLl_dpdh.setOnClickListener(view -> {
            if (TextUtils.isEmpty(phone))return;
            Intent intent = new Intent(mActivity, ChangPhoneActivity.class);
            intent.putExtra("phone",phone);
            startActivity(intent);
        });

        findViewById(R.id.ll_zlwsxkz).setOnClickListener(v -> {
                if (bean==null)return;
                Intent intent = new Intent(mActivity, UplaodHealthImageActivity.class);
                // The cast requires getLicences to return an ArrayList at runtime; any other List
                // type throws ClassCastException here.
                intent.putStringArrayListExtra("images",(ArrayList<String>) bean.getData().getLicences());
                startActivity(intent);
        });

        mLl_sign.setOnClickListener(v -> {
            if (bean==null)return;
            Intent intent = new Intent(mActivity,UplaodSignImageActivity.class);
            ArrayList<String> images = new ArrayList<>();
            // The signature screen takes a list extra, so the single signature image is wrapped in
            // a one-item list.
            images.add(bean.getData().getSign_image());
            intent.putStringArrayListExtra("images",images);
            startActivity(intent);
        });

    }
    /**
     * Selects which of the two labels the wheel changes edit; it is reset to the start time on
     * each build and toggled by tapping the left or right panel.
     */
    boolean isSelectLeft = true;
    private void initPickerTime(String time1, String time2, TextView tvTime) {
        isSelectLeft = true;
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this range runs from 23 February 2014 to 28 March
        // 2027; only the hour and minute wheels are shown.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes a single formatted time over the whole row text, unlike the finish
                // button, which writes the full range.
                tvTime.setText(TimeSelectorUtils.getTime(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Sends each wheel change to the panel that is currently active, so one
                        // wheel edits both ends of the range in turn.
                        if (isSelectLeft) {
                            tv_left_time.setText(TimeSelectorUtils.getTime(date));
                        }else {
                            tv_right_time.setText(TimeSelectorUtils.getTime(date));
                        }
                    }
                })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time1, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        LinearLayout ll_left = v.findViewById(R.id.ll_left);
                        LinearLayout ll_right = v.findViewById(R.id.ll_right);
                        ll_left.setOnClickListener(view -> {
                            isSelectLeft = true;
                            // The active panel is shaded grey and the other is set to white,
                            // showing which time the wheel is editing.
                            ll_left.setBackgroundColor(Color.parseColor("#eeeeee"));
                            ll_right.setBackgroundColor(Color.parseColor("#ffffff"));
                        });
                        ll_right.setOnClickListener(view -> {
                            isSelectLeft = false;
                            ll_right.setBackgroundColor(Color.parseColor("#eeeeee"));
                            ll_left.setBackgroundColor(Color.parseColor("#ffffff"));
                        });

                        // Kept as fields so that the change listener, attached earlier in the
                        // builder chain, can reach the labels once the layout is inflated.
                        tv_left_time = v.findViewById(R.id.tv_left_time);
                        tv_right_time = v.findViewById(R.id.tv_right_time);
                        // Only the labels are prefilled; the wheel itself starts at the current
                        // time, because selectedDate is now.
                        tv_left_time.setText(time1);
                        tv_right_time.setText(time2);
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(view -> {
                            if (tv_left_time!=null&&tv_right_time!=null) {
                            String time_1 = tv_left_time.getText().toString().trim();
                            String time_2 = tv_right_time.getText().toString().trim();
                                // Joining with "-" gives the same form that the hours-row tap
                                // splits again; the times are sent as shown, with no check that
                                // the start is earlier than the end.
                                tvTime.setText(time_1+"-"+time_2);
                                updateWorktime(time_1,time_2);
                            }
                            pvCustomTime.dismiss();
                        });

                        ivCancel.setOnClickListener(view -> pvCustomTime.dismiss());
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.hour),getString(R.string.minute),getString(R.string.second))
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .build();
    }

    private void updateWorktime(String time_1, String time_2) {
        // The response is ignored; the row already shows the new range, and the next resume
        // reloads whatever the server holds.
        PostApi.updateWorktime(time_1, time_2, new MyStringCallback(mActivity) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void initData() {
        PostApi.getMyInfo(new StringCallback(mActivity) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                // bean.getData() is treated as non-null from here on; the fields set below feed
                // the click handlers.
                bean = new Gson().fromJson(response.body(), MyInfoBean.class);
                // The response can arrive after the screen has closed, and Glide rejects loads
                // into a destroyed activity, so loading is skipped then.
                if (!isFinishing()&&!isDestroyed()) {
                    Glide.with(mActivity)
                            .load(bean.getData().getImage())
                            .into(mIv_pic);
                }

                hzxy_url = bean.getData().getHzxy_url();
                glgf_url = bean.getData().getGlgf_url();
                notice = bean.getData().getNotice();
                sign_image = bean.getData().getSign_image();
                mTv_mdmc.setText(bean.getData().getName());
                mTv_jypl.setText(bean.getData().getClass_name());
                tv_yysj.setText(bean.getData().getWork_time());
                phone = bean.getData().getPhone();
                mTv_dpdh.setText(phone);
                mTv_dpdz.setText(bean.getData().getAddress());
                tv_dpgg.setText(notice);
                // 合作协议
                if (TextUtils.isEmpty(hzxy_url)) {
                    mLl_hzxy.setVisibility(View.GONE);
                } else {
                    mLl_hzxy.setVisibility(View.VISIBLE);
                }

                // 管理规范
                if (TextUtils.isEmpty(glgf_url)) {
                    mLl_glgf.setVisibility(View.GONE);
                } else {
                    mLl_glgf.setVisibility(View.VISIBLE);
                }

                // With no signature, the upload prompt is shown; iv_sign's visibility is left
                // unchanged in this branch.
                if (TextUtils.isEmpty(sign_image)) {
                    tv_sign.setText(R.string.tabfour_210);
                    tv_to_upload.setVisibility(View.VISIBLE);
                }else {
                    tv_sign.setText(R.string.tabfour_211);
                    tv_to_upload.setVisibility(View.GONE);
                    iv_sign.setVisibility(View.VISIBLE);
                    if (!isFinishing()&&!isDestroyed()) {
                        Glide.with(mActivity).load(bean.getData().getSign_image()).into(iv_sign);
                    }
                }
            }
        });
    }

    /**
     * activity销毁时，暂停glide的加载请求
     */
    @Override
    protected void onDestroy() {
        if (!isFinishing()&&!isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
        super.onDestroy();
    }

}
