/*
 * Lists commodity categories in item_sp_type rows, each showing a name and descX, with three
 * actions that leave the adapter by different routes. Add opens EditCommodityActivity with the
 * category's id and name, an empty Goods_id and "new" set to "1". Edit sends an UP_ID_NAME_SORT
 * broadcast carrying id, name and sort. Delete posts an EventBusModel tagged "delete_goods_class"
 * with id and name on the default EventBus. None of these actions changes the adapter's data, so
 * any list update is left to whoever handles the activity, broadcast or event.
 */
package com.bs.fdwm.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.activity.EditCommodityActivity;
import com.bs.fdwm.bean.CommodityCategoryListVO;
import com.bs.fdwm.bean.EventBusModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class SpTypetAdapter extends BaseQuickAdapter<CommodityCategoryListVO.CommodityCategoryList.CommodityCategory, BaseViewHolder> {

    public SpTypetAdapter() {
        super(R.layout.item_sp_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityCategoryListVO.CommodityCategoryList.CommodityCategory item) {

        RelativeLayout rlAdd = helper.getView(R.id.rl_add);
        RelativeLayout rlEdit = helper.getView(R.id.rl_edit);
        RelativeLayout rlDelete = helper.getView(R.id.rl_delete);

        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvNum = helper.getView(R.id.tv_num);

        tvName.setText(item.getName());
        tvNum.setText(item.getDescX());

        // The editor receives this row's category as class_id and class_name.
        rlAdd.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EditCommodityActivity.class);
            intent.putExtra("class_id", item.getId());
            intent.putExtra("class_name", item.getName());
            intent.putExtra("Goods_id", "");
            intent.putExtra("new", "1");
            mContext.startActivity(intent);
        });

        rlEdit.setOnClickListener(v -> {
            Intent intent = new Intent("UP_ID_NAME_SORT");
            intent.putExtra("id", item.getId());
            intent.putExtra("name", item.getName());
            intent.putExtra("sort", item.getSort());
            mContext.sendBroadcast(intent);
        });

        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusModel("delete_goods_class", item.getId(), item.getName()));
            }
        });
    }
}
