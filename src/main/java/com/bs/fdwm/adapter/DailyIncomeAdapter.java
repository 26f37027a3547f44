/*
 * Fills each row of item_daily_income with one daily bill entry: its day as a dotted date, and its
 * amount drawn by StringUtils.setTextTwoBeforeLastColor. The amount goes in as a whole part and a
 * decimal part ending in "P", with sizes 1.3 and 0.8 and a gray color resource. The adapter starts
 * with an empty list, so rows appear only after data is supplied.
 */
package com.bs.fdwm.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.DailyIncomeListBean;
import com.bs.xyplibs.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class DailyIncomeAdapter extends BaseQuickAdapter<DailyIncomeListBean.BillList, BaseViewHolder> {

    public DailyIncomeAdapter() {
        super(R.layout.item_daily_income, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyIncomeListBean.BillList item) {
        StringBuffer dateSb = new StringBuffer();
        // Only an 8-character day is split into 4-2-2 groups, e.g. "12345678" becomes
        // "1234.56.78". Any other value is appended unchanged, and a null day appends the text
        // "null".
        if (!TextUtils.isEmpty(item.days) && item.days.length() == 8) {
            dateSb.append(item.days.substring(0, 4));
            dateSb.append(".");
            dateSb.append(item.days.substring(4, 6));
            dateSb.append(".");
            dateSb.append(item.days.substring(6, 8));
        } else {
            dateSb.append(item.days);
        }

        helper.setText(R.id.tv_date, dateSb.toString());
        TextView textView = helper.getView(R.id.tv_money);
        String text = item.p_money;
        // An amount with a dot is cut at the first dot, e.g. "12.5" gives "12" and ".5P". One
        // without a dot, e.g. "12", gets ".00P". An empty or null amount shows as "0" with ".00P".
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
