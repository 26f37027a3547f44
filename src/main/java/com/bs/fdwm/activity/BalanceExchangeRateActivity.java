/*
 * Shows and edits the balance exchange setting: an on/off switch plus a decimal amount.
 * processLogic fetches the current values and fills both controls. The switch listener keeps
 * is_balance_exchange in step with the switch, and the submit button sends that flag together with
 * the trimmed amount, closing the screen only on a "200" reply.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import ch.ielse.view.SwitchView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.ExchangeInfoVO;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.fdwm.view.DecimalInputTextWatcher;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

public class BalanceExchangeRateActivity extends BaseActivity {


    private EditText   etRate;
    private Button     btSubmit;
    private SwitchView svRate;

    /**
     * Flag sent on submit, "1" for on and "0" for off; it stays "0" unless the server reply or the
     * switch changes it.
     */
    private String is_balance_exchange = "0";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_balance_exchange_rate);
        mBase_title_tv.setText(getString(R.string.tabfour_46));


        svRate = getViewById(R.id.sv_rate);
        etRate = getViewById(R.id.et_rate);
        btSubmit = getViewById(R.id.bt_submit);

    }

    /**
     * 获取余额兑换设置
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        PostApi.getExchangeInfo(new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                ExchangeInfoVO vo = new Gson().fromJson(response.body(), ExchangeInfoVO.class);

                // Only a 200 reply that carries data updates the controls; on any other reply the
                // switch and the field keep their initial state.
                if ("200".equals(vo.code) && vo.data != null) {
                    is_balance_exchange = vo.data.is_balance_exchange;
                    // Any value other than "1" shows the switch as off, while the flag keeps the
                    // server's string as it came.
                    if ("1".equals(vo.data.is_balance_exchange)) {
                        svRate.setOpened(true);
                    } else {
                        svRate.setOpened(false);
                    }
                    // An empty amount from the server leaves whatever the field already holds.
                    if (!TextUtils.isEmpty(vo.data.exchange_money)) {
                        etRate.setText(vo.data.exchange_money);
                    }

                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void setListener() {

        svRate.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Each handler moves the switch itself and records the matching flag, so the
                // submitted flag mirrors what the switch shows.
                view.toggleSwitch(true);
                is_balance_exchange = "1";
            }
            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                is_balance_exchange = "0";
            }
        });

        etRate.addTextChangedListener(new DecimalInputTextWatcher(etRate, 10, 2));

        // Both values are read at click time, so the latest toggle and edit are the ones
        // submitted.
        btSubmit.setOnClickListener(v -> setExchangeInfo(is_balance_exchange, etRate.getText().toString().trim()));

    }

    //提交余额兑换设置
    private void setExchangeInfo(String is_balance_exchange, String exchange_money) {
        PostApi.setExchangeInfo(is_balance_exchange, exchange_money, new StringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                BaseVO vo = new Gson().fromJson(response.body(), BaseVO.class);

                // The reply's desc is toasted whatever the code, so on failure the message shows
                // and the screen stays open.
                if ("200".equals(vo.code)) {
                    finish();
                }
                ToastUtils.show(vo.desc);
            }

            @Override
            public void noNet() {

            }
        });
    }

}
