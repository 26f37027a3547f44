/*
 * Collects three coupon values, the discount amount, the usage condition and a third value in
 * et_yxq, and hands them back by broadcast rather than a server call. initView fills each field
 * from Intent extras when present and shows two suggestion hints from the passed
 * CouponSuggestBean. The save button rejects any field that is empty after trimming, then sends a
 * broadcast with action "save_yhq_from_add" carrying the three values and closes.
 */
package com.bs.fdwm.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.CouponSuggestBean;
import com.bs.xyplibs.base.BaseActivity;

public class TianJiaYhqActivity extends BaseActivity {

    private Button mBt_back;
    private Button mBt_save;
    private EditText mEt_yhme;
    private TextView mTv_hint_one;
    private EditText mEt_sytj_money;
    private TextView mTv_hint_two;
    private EditText et_yxq;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_tj_yhq);
        // The caller must pass couponSuggestBean: its data is read below without a null check to
        // fill both hint labels.
        CouponSuggestBean couponSuggestBean = (CouponSuggestBean) getIntent().getSerializableExtra("couponSuggestBean");
        String yhme = getIntent().getStringExtra("yhme");  //带过来的优惠金额
        String sytj = getIntent().getStringExtra("sytj");  //带过来的使用条件
        String yxq = getIntent().getStringExtra("yxq");

        mEt_yhme = findViewById(R.id.et_yhme);
        // Extras prefill the fields only when non-empty, so a caller that passes earlier values
        // sees them again, and absent extras leave the layout's defaults.
        if (!TextUtils.isEmpty(yhme)) {
            mEt_yhme.setText(yhme);

        }

        mTv_hint_one = findViewById(R.id.tv_hint_one);
        mTv_hint_one.setText(couponSuggestBean.getData().getMoney_suggest());
        mEt_sytj_money = findViewById(R.id.et_sytj_money);
        if (!TextUtils.isEmpty(sytj)) {
            mEt_sytj_money.setText(sytj);
        }
        mTv_hint_two = findViewById(R.id.tv_hint_two);
        mTv_hint_two.setText(couponSuggestBean.getData().getPrice_suggest());
        mBt_back = findViewById(R.id.bt_back);
        mBt_save = findViewById(R.id.bt_save);

        et_yxq = findViewById(R.id.et_yxq);
        if (!TextUtils.isEmpty(yxq)) {
            et_yxq.setText(yxq);
        }

        mBase_title_tv.setText(R.string.add_coupon);
    }

    @Override
    protected void setListener() {
        mBt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断输入是否为空
                String yhme = mEt_yhme.getText().toString().trim();
                // Checks run in field order and stop at the first empty one, showing only that
                // field's message.
                if (TextUtils.isEmpty(yhme)) {
                    showToast(getString(R.string.add_coupon4));
                    return;
                }
                String sytj = mEt_sytj_money.getText().toString().trim();
                if (TextUtils.isEmpty(sytj)) {
                    showToast(getString(R.string.add_coupon5));
                    return;
                }

                String yxq = et_yxq.getText().toString().trim();
                if (TextUtils.isEmpty(yxq)) {
                    showToast(getString(R.string.add_coupon6));
                    return;
                }
                // Values travel back as a broadcast with the trimmed strings under the same keys
                // used for the incoming extras; any receiver registered for this action gets them.
                Intent intent=new Intent("save_yhq_from_add");
                intent.putExtra("yhme",yhme);
                intent.putExtra("sytj",sytj);
                intent.putExtra("yxq",yxq);
                sendBroadcast(intent);
                finish();


            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
