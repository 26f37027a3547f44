/*
 * Binds bill summaries to item_bill rows through BaseQuickAdapter. Each row shows the date and a
 * money amount split into an integer part and a styled fraction. The status label is shown only
 * for status "1", and tapping the row opens BusinessBillActivity for that bill_id.
 */
package com.bs.fdwm.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.activity.BusinessBillActivity;
import com.bs.fdwm.bean.FinancialInfoVO;
import com.bs.xyplibs.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class BillAdapter extends BaseQuickAdapter<FinancialInfoVO.FinancialInfo.BillList, BaseViewHolder> {

    public BillAdapter() {
        super(R.layout.item_bill, new ArrayList<FinancialInfoVO.FinancialInfo.BillList>());
    }



    @Override
    protected void convert(BaseViewHolder helper, FinancialInfoVO.FinancialInfo.BillList item) {
        helper.setText(R.id.tv_date, item.getDate());
        TextView textView;
        textView = helper.getView(R.id.tv_money);
        String money = item.getMoney();
        // Splits the amount at the dot and appends "P" to the fraction, so "12.50" becomes "12"
        // and ".50P". An empty amount becomes "0", and an amount without a dot gets ".00P", so
        // "12" gives "12" and ".00P".
        if (!TextUtils.isEmpty(money) && money.contains(".")) {
            String[] strs = money.split("\\.");
            strs[1] = strs[1]+"P";
            // The two parts go to StringUtils.setTextTwoBeforeLastColor separately, with 1.3f,
            // colorHightGray and 0.8f, so each part can be sized and coloured on its own.
            StringUtils.setTextTwoBeforeLastColor(mContext, textView, strs[0], "."+strs[1], 1.3f, R.color.colorHightGray, 0.8f);
        } else {
            money = TextUtils.isEmpty(money)?"0":money;
            StringUtils.setTextTwoBeforeLastColor(mContext, textView, money, ".00P", 1.3f, R.color.colorHightGray, 0.8f);
        }
        // The listener captures this item, so a tap sends that row's bill_id as the "bill_id"
        // extra.
        helper.getView(R.id.ll_lszd).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BusinessBillActivity.class);
            intent.putExtra("bill_id", item.getBill_id());
            mContext.startActivity(intent);
        });
        helper.setVisible(R.id.tv_status, "1".equals(item.getStatus()));
    }

}
