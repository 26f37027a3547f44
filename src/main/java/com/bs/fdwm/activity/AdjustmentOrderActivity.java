/*
 * Screen opened through actionToActivity with a bill id. initView reads the id back from the
 * intent, then processLogic asks PostApi for that bill's fee breakdown. On success the body is
 * parsed with Gson, and each field fills one text view of the layout; a reply without data shows
 * the no-data state instead.
 */
package com.bs.fdwm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.AdjustmentOrderDetailVO;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

/**
 * The other fees of one bill: the fixed charge (unless the server hides it), the service fees,
 * the activity subsidy, the adjusted amount with its reason, and the total.
 */
public class AdjustmentOrderActivity extends BaseActivity {
    private String billId;

    public static Intent actionToActivity(Context context, String billId) {
        // The "bill_id" key here must match the key initView reads, or billId arrives as null.
        return new Intent(context, AdjustmentOrderActivity.class).putExtra("bill_id", billId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_adjustment_order);
        mBase_title_tv.setText(R.string.adjustment_title);
        // Null when the intent was not built by actionToActivity; it is then passed on to
        // adjustMoneyDetail unchanged.
        billId = getIntent().getStringExtra("bill_id");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        PostApi.adjustMoneyDetail(billId, new StringDialogCallback(this) {
            @Override
            public void Success(Response<String> response) {
                AdjustmentOrderDetailVO.AdjustmentOrderDetail data =
                        new Gson().fromJson(response.body(), AdjustmentOrderDetailVO.class).data;
                // A body with no data object leaves every fee view unfilled and calls baseNoData
                // instead.
                if (data == null) {
                    baseNoData();
                    return;
                }
                // Only the exact string "1" hides the fixed-charge row; null, "0" or any other
                // value shows it. Its text is set just below either way, so a hidden row still
                // holds the value.
                findViewById(R.id.ll_fixed_charge).setVisibility("1".equals(data.fixed_charge_hide) ? View.GONE : View.VISIBLE);
                show(R.id.tv_fixed_charge, data.fixed_charge);
                show(R.id.tv_basic_service_fee, data.basic_service_fee);
                show(R.id.tv_shop_basic_service_fee, data.shop_basic_service_fee);
                show(R.id.tv_activity_subsidy, data.activity_subsidy);
                show(R.id.tv_adjust_money, data.adjust_money);
                show(R.id.tv_adjust_money_reason, data.adjust_money_reason);
                show(R.id.tv_total_money, data.total_money);
            }

            // With no network the callback shows nothing and does not retry, so the views keep
            // their layout defaults.
            @Override
            public void noNet() {
            }
        });
    }

    /**
     * Assumes the id names a TextView in this layout; a null text leaves the view empty.
     */
    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
