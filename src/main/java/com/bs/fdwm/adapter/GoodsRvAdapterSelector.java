/*
 * Fills each product row with image, name, monthly sales text, price and two button labels, all
 * taken from the item. Tapping the second button sends the goods id and its change-state value
 * through PostApi.setGoodsStatus. On success it broadcasts "REFRESH_UI_FROM_ADAPTER" so a receiver
 * can reload the list. The first button gets a label here but no click handling.
 */
package com.bs.fdwm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.CommodityListVO;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;

public class GoodsRvAdapterSelector extends BaseQuickAdapter<CommodityListVO.CommodityList.Commodity, BaseViewHolder> {

    public GoodsRvAdapterSelector() {
        super(R.layout.item_right_rvselector);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityListVO.CommodityList.Commodity item) {

        ImageView imageView = helper.getView(R.id.iv_pic);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_xiaoliang = helper.getView(R.id.tv_xiaoliang);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_edit = helper.getView(R.id.tv_edit);
        TextView tv_xiajia = helper.getView(R.id.tv_xiajia);

        tv_title.setText(item.getGoods_name());
        tv_xiaoliang.setText(item.getMonth_sales_text());
        tv_price.setText(item.getPrice());
        tv_edit.setText(item.getButton1_text());
        // Both button labels come from the server item, so the adapter doesn't fix what the second
        // button does; it only sends change_state_value.
        tv_xiajia.setText(item.getButton2_text());

        Glide.with(mContext).load(item.getGoods_image()).into(imageView);

        tv_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent is the item's own change_state_value, not one computed here.
                // mContext is cast to Activity for the progress callback, and the empty noNet does
                // nothing without network.
                PostApi.setGoodsStatus(item.getGoods_id(), item.getChange_state_value(), new StringDialogCallback((Activity) mContext) {
                    @Override
                    public void noNet() {
                    }

                    @Override
                    public void Success(com.lzy.okgo.model.Response<String> response) {
                        // Intent actions are case-sensitive, so a receiver must register this
                        // exact uppercase "REFRESH_UI_FROM_ADAPTER".
                        Intent intent = new Intent("REFRESH_UI_FROM_ADAPTER");
                        mContext.sendBroadcast(intent);
                    }
                });
            }
        });
    }

}
