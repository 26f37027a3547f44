/*
 * Binds each special deduction order to one row of item_special_deduction_order, copying its time
 * text, content and money text from the item's public fields into three text views.
 */
package com.bs.fdwm.adapter;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.SpecialDeductionOrderListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SpecialDeductionOrderAdapter extends BaseQuickAdapter<SpecialDeductionOrderListVO.SpecialDeductionOrder, BaseViewHolder> {
    public SpecialDeductionOrderAdapter() {
        // The empty ArrayList gives the adapter a mutable list to start from, so later data can be
        // added to it.
        super(R.layout.item_special_deduction_order, new ArrayList<SpecialDeductionOrderListVO.SpecialDeductionOrder>());
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialDeductionOrderListVO.SpecialDeductionOrder item) {
        helper.setText(R.id.tv_time, item.time_text)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_money, item.money_text)
        ;
    }
}
