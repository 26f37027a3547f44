/*
 * Renders an activity entry into item_shop_right as ShopLeftAdapter does, plus a button that calls
 * PostApi.cancleActivity with the entry's typeid and dataid. On success the response body is
 * parsed as a BaseVO, its desc is shown in a long toast, and a REFRESH_UI_FROM_ADAPTER broadcast
 * is sent. The adapter itself never changes its list, so any reload is left to whoever receives
 * that broadcast.
 */
package com.bs.fdwm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.ActivityBean;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

public class ShopRightAdapter extends BaseQuickAdapter<ActivityBean.DataBean.ListBean, BaseViewHolder> {

    public ShopRightAdapter() {
        super(R.layout.item_shop_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean.DataBean.ListBean item) {

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvSubtitle = helper.getView(R.id.tv_subtitle);
        TextView tvActivityDes = helper.getView(R.id.tv_activity_des);
        Button btBack = helper.getView(R.id.bt_back);
        ImageView ivPic = helper.getView(R.id.iv_pic);

        Glide.with(mContext).load(item.getImage()) .into(ivPic);
        tvTitle.setText(item.getTitle());
        tvSubtitle.setText(item.getSubtitle());
        tvActivityDes.setText(item.getActivity_des());

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyStringCallback is built with mContext cast to Activity, so any other Context
                // type throws ClassCastException on tap.
                PostApi.cancleActivity(item.getTypeid(), item.getDataid(), new MyStringCallback((Activity) mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        // If the body is not valid JSON, Gson throws here, and then neither the
                        // toast nor the broadcast happens.
                        BaseVO vo = new Gson().fromJson(response.body(), BaseVO.class);
                        Toast.makeText(ShopRightAdapter.this.mContext, vo.getDesc(), Toast.LENGTH_LONG).show();

                        Intent myIntent = new Intent("REFRESH_UI_FROM_ADAPTER");
                        ShopRightAdapter.this.mContext.sendBroadcast(myIntent);
                    }

                    // noNet does nothing, so that callback shows no message and sends no
                    // broadcast.
                    @Override
                    public void noNet() {

                    }
                });
            }
        });

    }

}
