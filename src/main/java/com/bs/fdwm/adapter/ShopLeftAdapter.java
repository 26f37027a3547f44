/*
 * Renders an activity entry into item_shop_left with a picture, title, subtitle and description.
 * It has no click handling, while ShopRightAdapter binds the same ActivityBean entry type and adds
 * a button.
 */
package com.bs.fdwm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.ActivityBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShopLeftAdapter extends BaseQuickAdapter<ActivityBean.DataBean.ListBean, BaseViewHolder> {

    public ShopLeftAdapter() {
        super(R.layout.item_shop_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean.DataBean.ListBean item) {

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvSubtitle = helper.getView(R.id.tv_subtitle);
        TextView tvActivityDes = helper.getView(R.id.tv_activity_des);
        ImageView ivPic = helper.getView(R.id.iv_pic);

        // Glide ties this load to mContext's lifecycle.
        Glide.with(mContext).load(item.getImage()) .into(ivPic);
        tvTitle.setText(item.getTitle());
        tvSubtitle.setText(item.getSubtitle());
        tvActivityDes.setText(item.getActivity_des());

    }

}
