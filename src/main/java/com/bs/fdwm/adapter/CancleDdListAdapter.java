/*
 * Shows cancel reasons as a single-choice list, marking the selected row with a checked icon and
 * all other rows unchecked.
 */
package com.bs.fdwm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CancleDdListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first reason appears checked before any tap.
     */
    private int selectedPosition = 0;

    public CancleDdListAdapter() {
        super(R.layout.item_cancle_dd);
    }

    /**
     * Only stores the position. The caller must refresh the adapter, for example with
     * notifyDataSetChanged, for the icons to change.
     */
    public void setSeclection(int position) {
        selectedPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.tv_info);
        tv.setText(item);
        ImageView imageView = helper.getView(R.id.iv_pic);
        if (selectedPosition == helper.getPosition()) {
            imageView.setImageResource(R.drawable.check_y);
        } else {
            imageView.setImageResource(R.drawable.check_n);
        }
    }

}
