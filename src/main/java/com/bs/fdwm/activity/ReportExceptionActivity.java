/*
 * Lets a merchant file a complaint about an order. The order ID and screen title come from the
 * intent built by startReportExceptionActivity. initView fills the prompt text and a radio group
 * from the complaint options in the app-wide global bean and checks the first option. The change
 * listener then keeps exception equal to the checked button's text. The confirm button posts the
 * order ID and that text, shows the server's description, and closes the screen on code 200 or
 * 201.
 */
package com.bs.fdwm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

/**
 * 商家投诉
 */
public class ReportExceptionActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private String orderId;
    private TextView tv_content;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setlayoutview(R.layout.activity_report_excepion);

        mBase_title_tv.setText(getIntent().getStringExtra("title"));

        orderId = getIntent().getStringExtra("orderId");

        radioGroup = findViewById(R.id.radioGroup);
        tv_content = findViewById(R.id.tv_content);

        mBase_ok_tv.setText(getString(R.string.tabtwo_title4));

        // If the global bean is null, no options are added, exception stays null and the confirm
        // button does nothing.
        if(MyApp.getInstance().getGloableBean() != null){
            tv_content.setText(MyApp.getInstance().getGloableBean().getData().getMerchant_complaint_title());

            for (int i=0; i<MyApp.getInstance().getGloableBean().getData().getMerchant_complaint_options().length; i++){
                // The buttons are built in code, so each one gets a generated ID that check and
                // findViewById use later.
                RadioButton rb = new RadioButton(ReportExceptionActivity.this);
                rb.setText(MyApp.getInstance().getGloableBean().getData().getMerchant_complaint_options()[i]);

                rb.setTextColor(getResources().getColor(R.color.colorGray));
                rb.setTextSize(14);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                radioGroup.addView(rb,params);

                // With options {"A","B"}, "A" is checked and exception is set to "A" here
                // directly, because the change listener is only attached after this loop and so
                // does not fire for this check.
                if(i==0){
                    radioGroup.check(rb.getId());
                    exception=MyApp.getInstance().getGloableBean().getData().getMerchant_complaint_options()[i];
                }
            }
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is always the ID of one of the buttons added in the loop above.
                RadioButton rb = findViewById(checkedId);

                //由于radioGroup的显示状态改变，同时必须改变radio的值
                exception = rb.getText().toString();
            }
        });
    }

    /**
     * initView reads both extras, so every caller must supply them under these keys.
     */
    public static void startReportExceptionActivity(Context mContext, String orderId,String title) {
        mContext.startActivity(new Intent(mContext, ReportExceptionActivity.class)
                .putExtra("orderId", orderId)
                .putExtra("title", title)
        );
    }

    @Override
    protected void setListener() {
        mBase_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // exception is null only when no option was loaded, and then no complaint is sent.
                if(exception == null)
                    return;

                initInfo();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Holds the text of the checked option, which is sent as the complaint reason; it is null
     * until an option exists.
     */
    private String exception;

    private void initInfo(){
        PostApi.getComplaintMerchant(orderId,exception, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {

                BaseVO bean = new Gson().fromJson(response.body(), BaseVO.class);

                showToast(bean.getDesc());

                // Any other code leaves the screen open, so the user can read the toast and try
                // again.
                if (bean.getCode().equals("200") || bean.getCode().equals("201")) {
                    finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void noNet() {

            }
        });
    }
}
