/*
 * Binds each commodity category to an item_select_commodity_category row, showing its name and
 * descX in two text views. The list is supplied later through the base adapter.
 */
package com.bs.fdwm.adapter;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.CommodityCategoryListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectCommodityCategoryAdapter extends BaseQuickAdapter<CommodityCategoryListVO.CommodityCategoryList.CommodityCategory, BaseViewHolder> {

    public SelectCommodityCategoryAdapter() {
        super(R.layout.item_select_commodity_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityCategoryListVO.CommodityCategoryList.CommodityCategory item) {

        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_desc, item.descX);
    }
}
