/*
 * Lists an order's goods in two row kinds: a package header showing a title, and a goods row with
 * name, optional sku, quantity and price. The row kind comes from each item's item type, and both
 * layouts are registered in the constructor.
 */
package com.bs.fdwm.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.OrderDetailVO;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseMultiItemQuickAdapter<OrderDetailVO.OrderDetail.GoodsListBean, BaseViewHolder> {

    public GoodsListAdapter() {
        super(new ArrayList<>());
        // 1: package header, 2: goods item
        addItemType(1, R.layout.item_goods_item_header);
        addItemType(2, R.layout.item_goods_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailVO.OrderDetail.GoodsListBean item) {
        // Only type 2 gets goods fields; every other type is bound as a header and needs
        // tv_package_title in its layout.
        if (item.getItemType() == 2) {
            TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
            TextView tvSkuName = helper.getView(R.id.tv_sku_name);
            TextView tvNum = helper.getView(R.id.tv_num);
            TextView tvPrice = helper.getView(R.id.tv_price);
            String skuName = item.getSku_name();
            if (!TextUtils.isEmpty(skuName)) {
                // A non-empty sku is appended in parentheses, e.g. "Tea" and "Large" give
                // "Tea(Large)"; tvSkuName is looked up but not filled.
                tvGoodsName.setText(item.getGoods_name() + "(" + skuName + ")");
            } else {
                tvGoodsName.setText(item.getGoods_name());
            }
            // Quantity is prefixed with "x", e.g. 3 shows "x3".
            tvNum.setText("x" + item.getNum());
            tvPrice.setText(item.getPrice());
        } else {
            helper.setText(R.id.tv_package_title, item.getTitle());
        }
    }
}
