/*
 * Shows plain strings, one per row in item_string_list; when built with isShowTitle, the row at
 * adapter position 0 is drawn in black as a title and every other row in dark grey.
 */
package com.bs.fdwm.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean isShowTitle;

    public StringAdapter(boolean isShowTitle) {
        super(R.layout.item_string_list);
        this.isShowTitle = isShowTitle;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.tv_value);
        tv.setText(item);
        // The else branch is needed because row views are recycled: a view first bound at position
        // 0 would otherwise keep its black title colour when it is reused for a later row.
        if (isShowTitle && helper.getAdapterPosition() == 0) {
            tv.setTextColor(Color.parseColor("#000000"));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
        }
    }
}
