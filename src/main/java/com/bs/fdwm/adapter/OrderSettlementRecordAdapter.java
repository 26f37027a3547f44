/*
 * Binds settlement records to item_order_settlement_record rows. Each row shows the num prefixed
 * with "#", the order number, the finish time, and an income value whose color comes from the
 * record. The adapter starts with an empty list.
 */
package com.bs.fdwm.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.OrderSettlementDetailVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class OrderSettlementRecordAdapter extends BaseQuickAdapter<OrderSettlementDetailVO.Record, BaseViewHolder> {

    public OrderSettlementRecordAdapter() {
        super(R.layout.item_order_settlement_record, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSettlementDetailVO.Record item) {

        helper.setText(R.id.tv_num, "#" + item.num)
                .setText(R.id.tv_order_no, item.order_no)
                .setText(R.id.tv_time, item.finish_time)
                .setText(R.id.tv_income, item.income);
        TextView textView = helper.getView(R.id.tv_income);
        // item.color must be a string that Color.parseColor accepts, such as "#E30000". A null or
        // malformed value makes it throw, and this row's bind fails.
        textView.setTextColor(Color.parseColor(item.color));
    }
}
