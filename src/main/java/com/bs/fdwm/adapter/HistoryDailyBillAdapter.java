/*
 * Binds each daily bill entry to a list row that shows a dotted date and the amount with a P
 * suffix, and opens HistoryDailyBillDetailActivity when the row is tapped. The bill type, bill id
 * and detail id given to the constructor are shared by every row; only the date differs from row
 * to row.
 */
package com.bs.fdwm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bs.fdwm.R;
import com.bs.fdwm.activity.caiwu.HistoryDailyBillDetailActivity;
import com.bs.fdwm.bean.DailyIncomeListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HistoryDailyBillAdapter extends BaseQuickAdapter<DailyIncomeListBean.BillList, BaseViewHolder> {

    private Context context;
    private String billType;
    private String bill_id;
    private String detail_id;

    public HistoryDailyBillAdapter(Context context, String billType, String bill_id, String detail_id) {
        super(R.layout.item_history_daily_bill);
        this.context = context;
        this.billType = billType;
        this.bill_id = bill_id;
        this.detail_id = detail_id;
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyIncomeListBean.BillList item) {
        StringBuffer sbDate = new StringBuffer();
        // An 8-character days value is split 4+2+2 with dots, so "abcdefgh" shows as "abcd.ef.gh".
        // Any other length is shown unchanged, and a null days value reaches append and shows as
        // the text "null".
        if (!TextUtils.isEmpty(item.days) && item.days.length() == 8) {
            sbDate.append(item.days.substring(0, 4));
            sbDate.append(".");
            sbDate.append(item.days.substring(4, 6));
            sbDate.append(".");
            sbDate.append(item.days.substring(6, 8));
        } else {
            sbDate.append(item.days);
        }
        helper.setText(R.id.tv_daily_income_item_date, sbDate.toString());
        helper.setText(R.id.tv_daily_income_item_money, item.p_money + "P");
        helper.getView(R.id.ll_daily_income_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HistoryDailyBillDetailActivity.class);
                // The raw days value is passed on, not the dotted text, together with the three
                // ids that all rows share.
                intent.putExtra("date", item.days);
                intent.putExtra("bill_type", billType);
                intent.putExtra("bill_id", bill_id);
                intent.putExtra("detail_id", detail_id);
                context.startActivity(intent);
            }
        });
    }
}
