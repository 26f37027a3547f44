/*
 * Shows and edits cash-on-delivery settings through one endpoint used in two modes. On start, a
 * TYPE_SCAN request with empty values loads the current state into the switch, the maximum-amount
 * field and two optional guarantee switches. The submit button sends a TYPE_SET request with the
 * edited values. The two guarantee states live in fields as "1", "0" or "-1"; they are filled from
 * the load response and changed by the switch listeners, and submit sends those fields rather than
 * reading the switches. A TYPE_SET success shows the server description and closes the screen.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.CodDeliveryVO;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

public class CodSettingActivity extends BaseActivity {
    /**
     * These are the request modes passed as the first argument of deliverySetting; the success
     * callback also uses them to decide whether to fill the form or finish.
     */
    public static final String TYPE_SCAN = "1";
    public static final String TYPE_SET = "2";
    private SwitchView switchCod;
    private EditText etCodMax;
    private TextView tvTip;
    private LinearLayout llPlatform;
    private LinearLayout llMiniProgram;
    private SwitchView switchMiniProgram;
    private SwitchView switchPlatform;
    private TextView tvSubmit;

    /**
     * A "-1" from the server hides the matching row, and that value is sent back unchanged on
     * submit, since only the switch listeners change these fields.
     */
    private String mAppletGuarantee;
    private String mPlatformGuarantee;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_cod_setting);
        switchCod = findViewById(R.id.switch_cod);
        etCodMax = findViewById(R.id.et_cod_max);
        tvTip = findViewById(R.id.tv_tip);
        llPlatform = findViewById(R.id.ll_platform);
        llMiniProgram = findViewById(R.id.ll_mini_program);
        switchMiniProgram = findViewById(R.id.switch_mini_program);
        switchPlatform = findViewById(R.id.switch_platform);
        tvTip = findViewById(R.id.tv_tip);
        tvSubmit = findViewById(R.id.tv_submit);

            mBase_title_tv.setText(R.string.cod_del_setting);
            deliverySetting(TYPE_SCAN,"","","","");

    }

    /**
     * type is final because the anonymous callback reads it to pick a branch after the response
     * arrives.
     */
    private void deliverySetting(final String type, String isOpen, String codMax, String platformGuarantee, String appletGuarantee) {
        PostApi.deliverySetting(type,isOpen, codMax, platformGuarantee, appletGuarantee, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // The whole body is parsed into CodDeliveryVO in both modes; the form is filled
                // only when both the object and its data are present.
                CodDeliveryVO vo = new Gson().fromJson(response.body(),CodDeliveryVO.class);
                switch (type){
                    case TYPE_SCAN:
                        if(vo != null && vo.data != null){
                            CodDeliveryVO.CodDelivery info = vo.data;
                            switchCod.setOpened("1".equals(info.is_open_cod));
                            // An empty cod_max is replaced by "500", so a new setting starts at
                            // 500. The cursor is then moved to the end of whichever text ends up
                            // in the field.
                            etCodMax.setText(info.cod_max);
                            if(!TextUtils.isEmpty(info.cod_max)){
                                etCodMax.setSelection(info.cod_max.length());
                            }else{
                                etCodMax.setText("500");
                                etCodMax.setSelection(etCodMax.getText().length());
                            }
                            mPlatformGuarantee = info.platform_guarantee;
                            mAppletGuarantee = info.applet_guarantee;
                            // When both values are "-1", the tip and both rows are hidden.
                            // Otherwise the tip shows and each row is handled on its own, so a
                            // value other than "1", "0" or "-1" leaves that row and its switch as
                            // they were.
                            if("-1".equals(mPlatformGuarantee) && "-1".equals(mAppletGuarantee)){
                                tvTip.setVisibility(View.GONE);
                                llMiniProgram.setVisibility(View.GONE);
                                llPlatform.setVisibility(View.GONE);

                            }else{
                                tvTip.setVisibility(View.VISIBLE);
                                switch (mPlatformGuarantee){
                                    case "1":
                                        switchPlatform.toggleSwitch(true);
                                        llPlatform.setVisibility(View.VISIBLE);
                                        break;
                                    case "0":
                                        switchPlatform.toggleSwitch(false);
                                        llPlatform.setVisibility(View.VISIBLE);
                                        break;
                                    case "-1":
                                        llPlatform.setVisibility(View.GONE);
                                        break;
                                }
                                switch (mAppletGuarantee){
                                    case "1":
                                        switchMiniProgram.toggleSwitch(true);
                                        llMiniProgram.setVisibility(View.VISIBLE);
                                        break;
                                    case "0":
                                        switchMiniProgram.toggleSwitch(false);
                                        llMiniProgram.setVisibility(View.VISIBLE);
                                        break;
                                    case "-1":
                                        llMiniProgram.setVisibility(View.GONE);
                                        break;
                                }
                            }
                        }
                        break;
                    case TYPE_SET:
                        // Any non-empty desc is shown as a toast before the screen closes.
                        if(!TextUtils.isEmpty(vo.getDesc())){
                            ToastUtils.show(vo.desc);
                        }
                        finish();
                        break;
                }


            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void setListener() {

        switchMiniProgram.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                // The new state is applied to the view explicitly and recorded in the field that
                // submit reads.
                view.toggleSwitch(true);
                mAppletGuarantee = "1";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                mAppletGuarantee = "0";
            }
        });

        switchPlatform.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                mPlatformGuarantee = "1";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                mPlatformGuarantee = "0";
            }
        });

        // The maximum is sent as typed, without trimming. The COD switch is read at tap time as
        // "1" or "0", while the guarantees come from the fields.
        tvSubmit.setOnClickListener(view -> deliverySetting(TYPE_SET, switchCod.isOpened() ? "1" : "0", etCodMax.getText().toString(), mPlatformGuarantee, mAppletGuarantee));

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
