/*
 * Draws each navigation entry as a menu cell, with its name in tv_menu and its image loaded by
 * Glide from item.image into iv_menu.
 */
package com.bs.fdwm.adapter;

import android.widget.ImageView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.TabThreeRvBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TabOperationTopMenuAdapter extends BaseQuickAdapter<TabThreeRvBean.DataBean.NavsBean, BaseViewHolder> {
    public TabOperationTopMenuAdapter() {
        super(R.layout.item_tab_operation_top_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabThreeRvBean.DataBean.NavsBean item) {
        helper.setText(R.id.tv_menu,item.name);
        ImageView iv_menu = helper.getView(R.id.iv_menu);
        // Glide ties the load to mContext's lifecycle and replaces any earlier request on a
        // recycled iv_menu, so a reused cell shows this item's image.
        Glide.with(mContext).load(item.image).into(iv_menu);
    }
}
