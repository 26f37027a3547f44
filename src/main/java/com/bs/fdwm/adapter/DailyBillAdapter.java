/*
 * Binds each daily bill to a row that shows its days text and money text, starting from an empty
 * list.
 */
package com.bs.fdwm.adapter;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.DailyBillListVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 日账单
 */
public class DailyBillAdapter extends BaseQuickAdapter<DailyBillListVo.DailyBill, BaseViewHolder> {
    public DailyBillAdapter() {
        super(R.layout.item_daily_bill, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, DailyBillListVo.DailyBill item) {
        // Both fields are shown as given, with no formatting.
        holder.setText(R.id.tv_days, item.days)
                .setText(R.id.tv_money, item.p_money);
    }
}
