/*
 * Shows an order's subtotal and charge lines. Each line's name goes in the goods-name field for
 * level "1" and in the sku field otherwise. Its mark and value are drawn in the item's color. A
 * top divider appears only above the last row.
 */
package com.bs.fdwm.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.OrderDetailVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GoodsXiaojiAdapter extends BaseQuickAdapter<OrderDetailVO.OrderDetail.OtherListBean, BaseViewHolder> {

    public GoodsXiaojiAdapter() {
        super(R.layout.item_goods_xiaoji_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailVO.OrderDetail.OtherListBean item) {
        View viewTopLine = helper.getView(R.id.view_top_line);
        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        TextView tvSkuName = helper.getView(R.id.tv_sku_name);
        TextView tvMark = helper.getView(R.id.tv_mark);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvPrice = helper.getView(R.id.tv_price);

        // Both name fields are hidden first so a recycled row doesn't keep the field shown for its
        // previous item.
        tvGoodsName.setVisibility(View.GONE);
        tvSkuName.setVisibility(View.GONE);
        if ("1".equals(item.level)) {
            tvGoodsName.setVisibility(View.VISIBLE);
            tvGoodsName.setText(item.name);
        } else {
            tvSkuName.setVisibility(View.VISIBLE);
            tvSkuName.setText(item.name);
        }
        tvMark.setText(item.mark);
        // color must be text Color.parseColor accepts, such as "#RRGGBB"; otherwise it throws
        // IllegalArgumentException. Mark and value share the color.
        tvMark.setTextColor(Color.parseColor(item.color));
        tvPrice.setText(item.value);
        tvPrice.setTextColor(Color.parseColor(item.color));

        // Only the last position shows the top line, e.g. with 3 lines only position 2 does. The
        // size check keeps an empty list from matching position -1.
        if (mData.size() > 0 && helper.getAdapterPosition() == mData.size() - 1) {
            //顶部线条
            viewTopLine.setVisibility(View.VISIBLE);
        } else {
            viewTopLine.setVisibility(View.GONE);
        }

    }
}
