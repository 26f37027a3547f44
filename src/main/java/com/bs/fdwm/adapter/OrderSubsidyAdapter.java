/*
 * Binds order subsidy entries to item_order_subsidy rows by copying seven string fields straight
 * into text views, with no formatting or visibility logic. The adapter starts from an empty list,
 * so data arrives through the base adapter's setters.
 */
package com.bs.fdwm.adapter;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.OrderSubsidyListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class OrderSubsidyAdapter extends BaseQuickAdapter<OrderSubsidyListVO.OrderSubsidy, BaseViewHolder> {

    public OrderSubsidyAdapter() {
        super(R.layout.item_order_subsidy, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSubsidyListVO.OrderSubsidy item) {

        helper.setText(R.id.tv_order_no, item.order_no)
                .setText(R.id.tv_order_money, item.order_money)
                .setText(R.id.tv_shipping_money, item.shipping_money)
                .setText(R.id.tv_payment_type, item.payment_name)
                .setText(R.id.tv_delivery_type, item.delivery_name)
                .setText(R.id.tv_time, item.time_text)
                .setText(R.id.tv_income, item.income);
    }
}
