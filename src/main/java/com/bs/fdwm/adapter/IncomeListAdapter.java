/*
 * Renders one income line of an order detail. Level "1" rows use the first-level title view and
 * any other level uses the second-level one. The value is drawn in the color the item supplies,
 * and a tappable notice view appears only when the item has notice text, opening a centered tip
 * popup.
 */
package com.bs.fdwm.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.OrderDetailVO;
import com.bs.fdwm.utils.XPopupUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IncomeListAdapter extends BaseQuickAdapter<OrderDetailVO.OrderDetail.IncomeListBean, BaseViewHolder> {
    public IncomeListAdapter() {
        super(R.layout.item_income_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailVO.OrderDetail.IncomeListBean item) {
        // 顶层分割线
        View view_top_line = helper.getView(R.id.view_top_line);
        //名称 一级标题
        TextView tv_name = helper.getView(R.id.tv_name);
        // 二级标题
        TextView tv_second_name = helper.getView(R.id.tv_two_name);
        // 提示
        TextView tv_notice = helper.getView(R.id.tv_notice);
        // 收益
        TextView tv_value = helper.getView(R.id.tv_value);
        // Rows are recycled, so both title views are hidden first and only the one matching this
        // item's level is shown again.
        tv_name.setVisibility(View.GONE);
        tv_second_name.setVisibility(View.GONE);
        if ("1".equals(item.level)) {
            //一级名称
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(item.name);
        } else {
            // 二级名称
            tv_second_name.setVisibility(View.VISIBLE);
            tv_second_name.setText(item.name);
        }
        tv_value.setText(item.value);
        // Color.parseColor expects a form such as #RRGGBB or #AARRGGBB; a missing or malformed
        // color string makes this bind throw.
        tv_value.setTextColor(Color.parseColor(item.color));

        if (TextUtils.isEmpty(item.notice)) {
            tv_notice.setVisibility(View.GONE);
        } else {
            tv_notice.setVisibility(View.VISIBLE);
            tv_notice.setOnClickListener(view -> {
                // 提示框
                XPopupUtil.popTipAtCenter(mContext, item.notice, false, "", null, true, false);
            });
        }
    }
}
