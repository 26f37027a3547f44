/*
 * Shows a list of WeekBean choices, each row with the bean's name and a check icon that follows
 * isChecked: check_y when checked and check_n otherwise.
 */
package com.bs.fdwm.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.WeekBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WkAdapter extends BaseQuickAdapter<WeekBean, BaseViewHolder> {

    public WkAdapter() {
        super(R.layout.item_pop_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekBean item) {
        TextView tv = helper.getView(R.id.tv_text);
        LinearLayout ll = helper.getView(R.id.ll_bottom);
        ImageView iv = helper.getView(R.id.iv);
        tv.setText(item.getName());
        // Both branches set an image so that a recycled row never keeps the icon of the item it
        // showed before.
        if (item.isChecked()) {
            iv.setImageResource(R.drawable.check_y);
        } else {
            iv.setImageResource(R.drawable.check_n);
        }
    }
}
