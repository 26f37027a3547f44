/*
 * Renders goods that carry a stock warning: each row shows the goods image, the name and one
 * HTML-formatted info line, and exposes an edit button whose clicks go to the adapter's
 * child-click listener.
 */
package com.bs.fdwm.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.WarningCommodityListVO;
import com.bs.fdwm.utils.GlideManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class WarningCommodityAdapter extends BaseQuickAdapter<WarningCommodityListVO.WarningCommodity, BaseViewHolder> {
    public WarningCommodityAdapter() {
        super(R.layout.item_warning_commodity, new ArrayList<WarningCommodityListVO.WarningCommodity>());
    }

    @Override
    protected void convert(BaseViewHolder helper, WarningCommodityListVO.WarningCommodity item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        GlideManager.loadImg(item.goods_image, iv_icon);

        TextView tv_info = helper.getView(R.id.tv_info);
        helper.setText(R.id.tv_goods_name, item.goods_name);
        // The info line joins the monthly sales text, warning text and stock description with
        // tabs, and only the stock description is wrapped in a font tag coloured by
        // stock_desc_color; all four values are inserted as markup, so any angle brackets or
        // ampersands in them are parsed as HTML.
        tv_info.setText(Html.fromHtml(item.month_sales_text + "\t" + item.warning + "\t" + "<font color='" + item.stock_desc_color + "'>" + item.stock_desc + "</font>"));
        // Registering tv_edit here routes its clicks, with the row's position, to the
        // OnItemChildClickListener set on this adapter.
        helper.addOnClickListener(R.id.tv_edit);
    }
}
