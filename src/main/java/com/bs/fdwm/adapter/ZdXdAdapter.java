/*
 * Lists past bills by date: each row shows the date and an amount with a "P" suffix, and tapping
 * the row opens BillDetailActivity with the bill's formatted date under the "date" extra.
 */
package com.bs.fdwm.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.activity.BillDetailActivity;
import com.bs.fdwm.bean.HistoryOrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ZdXdAdapter extends BaseQuickAdapter<HistoryOrderBean.DataBean.ListBean, BaseViewHolder> {
    public ZdXdAdapter() {
        super(R.layout.item_zdxd);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HistoryOrderBean.DataBean.ListBean item) {
        TextView tv_date = helper.getView(R.id.tv_lszd);
        tv_date.setText(item.getDate());
        TextView tv_money = helper.getView(R.id.tv_money);
        // For a getMoney() of "12.50" the text reads "12.50P".
        tv_money.setText(item.getMoney() + "P");

        // The listener is set again on every bind and captures this item, so a recycled row always
        // opens the bill it currently shows.
        helper.getView(R.id.ll_lszd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BillDetailActivity.class);
                intent.putExtra("date", item.getDate_format());
                mContext.startActivity(intent);
            }
        });
    }
}
