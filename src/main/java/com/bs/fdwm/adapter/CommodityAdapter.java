/*
 * Binds goods rows in the store's product list and wires three row buttons: one changes the goods'
 * status on the server, one opens the edit screen, and one raises a sort-editing event. All label
 * text, including the button captions, comes straight from the item, and goods whose change-state
 * value is 1 are drawn faded. The status call reports success by broadcast, while sort taps reach
 * an EventBus subscriber and signature taps reach the adapter's item-child click listener.
 */
package com.bs.fdwm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.EditCommodityActivity;
import com.bs.fdwm.bean.CommodityListVO;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class CommodityAdapter extends BaseQuickAdapter<CommodityListVO.CommodityList.Commodity, BaseViewHolder> {

    public CommodityAdapter() {
        super(R.layout.item_commodity);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommodityListVO.CommodityList.Commodity item) {

        ImageView iv_pic = helper.getView(R.id.iv_pic);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_xiaoliang = helper.getView(R.id.tv_xiaoliang);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_edit = helper.getView(R.id.tv_edit);
        TextView tv_stock_desc = helper.getView(R.id.tv_stock_desc);

        ImageView iv_signature = helper.getView(R.id.iv_signature);
        TextView tv_xiajia = helper.getView(R.id.tv_xiajia);
        tv_title.setText(item.getGoods_name());
        tv_xiaoliang.setText(item.getMonth_sales_text());
        tv_price.setText(item.getPrice());
        tv_edit.setText(item.getButton1_text());
        tv_xiajia.setText(item.getButton2_text());//上下架
        Glide.with(mContext).load(item.getGoods_image()).into(iv_pic);
        tv_stock_desc.setText(item.getStock_desc() + "");

        // Value 1 dims picture and price to 20% opacity; every other value restores full opacity,
        // which recycled rows need.
        if ("1".equals(item.getChange_state_value())) {
            iv_pic.setAlpha(0.2f);
            tv_price.setAlpha(0.2f);
        } else {
            iv_pic.setAlpha(1.0f);
            tv_price.setAlpha(1.0f);
        }

        String sort = item.getSort();
        TextView tv_sort_text = helper.getView(R.id.tv_sort_text);
        tv_sort_text.setText(sort);

        tv_xiajia.setOnClickListener(v -> {
            // Sends the item's current state value rather than a new one, and mContext must be an
            // Activity for the dialog callback. On success it only broadcasts
            // REFRESH_UI_FROM_ADAPTER so that a registered receiver reloads the list; this row is
            // not changed here.
            PostApi.setGoodsStatus(item.getGoods_id(), item.getChange_state_value(), new StringDialogCallback((Activity) mContext) {
                @Override
                public void noNet() {

                }

                @Override
                public void Success(Response<String> response) {
                    Intent intent = new Intent("REFRESH_UI_FROM_ADAPTER");
                    mContext.sendBroadcast(intent);
                }
            });

        });

        tv_edit.setOnClickListener(v -> {
            Intent i = new Intent(mContext, EditCommodityActivity.class);
            i.putExtra("Goods_id", item.getGoods_id());
            i.putExtra("class_id", "");
            i.putExtra("class_name", "");
            // Opens the editor for an existing goods ID, with empty category extras and the flag
            // new set to 2.
            i.putExtra("new", "2");
            mContext.startActivity(i);
        });

        //排序
        TextView tv_paixu = helper.getView(R.id.tv_paixu);
        tv_paixu.setText(item.getButton0_text());
        tv_paixu.setOnClickListener(v -> {
            // The adapter does no sorting itself; a subscriber to the key edit_goods_sort receives
            // the goods name, ID and current sort value.
            EventBus.getDefault().post(new EventBusModel("edit_goods_sort", item.getGoods_name(), item.getGoods_id(), item.getSort()));
        });

        // Selected only when signature is exactly the string 1.
        iv_signature.setSelected("1".equals(item.signature));
        helper.addOnClickListener(R.id.iv_signature); // 添加每个子View的点击事件,必须加上

    }

}
