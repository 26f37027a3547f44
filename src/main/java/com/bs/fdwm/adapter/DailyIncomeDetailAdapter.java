/*
 * Fills each row of item_daily_income_detail with one bill line: "#" plus the day's order number,
 * the order number, and the money. The money uses the same whole-part and "P"-suffixed decimal
 * split, passed to StringUtils.setTextTwoBeforeLastColor.
 */
package com.bs.fdwm.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.BillsDescBean;
import com.bs.xyplibs.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DailyIncomeDetailAdapter extends BaseQuickAdapter<BillsDescBean.DataBean.ListBean, BaseViewHolder> {

    public DailyIncomeDetailAdapter() {
        super(R.layout.item_daily_income_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillsDescBean.DataBean.ListBean item) {
        // The left column prefixes the day order number with "#", e.g. 7 becomes "#7".
        helper.setText(R.id.tv_left, "#" + item.getOrder_day_no())
                .setText(R.id.tv_center, item.getOrder_no());

        TextView textView = helper.getView(R.id.tv_right);
        String text = item.getMoney();
        // "8.30" is shown as "8" and ".30P"; "8" gets ".00P"; an empty or null value is shown as
        // "0" with ".00P".
        if (!TextUtils.isEmpty(text) && text.contains(".")) {
            String[] split = text.split("\\.");
            String integerPart = split[0];
            String decimalPart = split[1];
            decimalPart += "P";
            StringUtils.setTextTwoBeforeLastColor(mContext, textView, integerPart, "."+decimalPart, 1.3f, R.color.colorHightGray, 0.8f);
        } else {
            if (TextUtils.isEmpty(text)) {
                text = "0";
            }
            StringUtils.setTextTwoBeforeLastColor(mContext, textView, text,  ".00P", 1.3f, R.color.colorHightGray, 0.8f);
        }
    }
}
