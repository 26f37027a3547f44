/*
 * Lists a goods item's attributes, with each row showing the attribute name, its values joined
 * with "、", and a delete button that broadcasts the row's position so that a receiver registered
 * for that action can remove it.
 */
package com.bs.fdwm.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.AddGoodsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SxListAdapter extends BaseQuickAdapter<AddGoodsBean.AttrListBean, BaseViewHolder> {
    public SxListAdapter() {
        super(R.layout.item_sx);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AddGoodsBean.AttrListBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_tag = helper.getView(R.id.tv_tag);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        tv_name.setText(item.getAttr_name());
        // attr_value must not be null, since the loop reads its length; an empty array leaves
        // joined as an empty string, which is shown unchanged.
        String[] attr_value = item.getAttr_value();
        String joined = ""; //新疆、 青海省、东北
        // For values {"A", "B"} the loop builds "A、B、", and the trim below turns it into "A、B".
        for (int i = 0; i < attr_value.length; i++) {
            joined = joined + attr_value[i] + "、";
        }
        // When joined is not empty, its last character is always the trailing separator, so cutting one
        // character removes it.
        tv_tag.setText(joined.isEmpty() ? joined : joined.substring(0,joined.length()-1));
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("REMOVE_ITEM_FROM_POSTION");
                // The position is read when the click happens, not when the row is bound, so it is
                // the row's current adapter position even after earlier rows have been removed.
                intent.putExtra("position",helper.getAdapterPosition());
                mContext.sendBroadcast(intent);
            }
        });
    }
}
