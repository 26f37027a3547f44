/*
 * Binds one order to an item_order row; BaseQuickAdapter calls convert once for each bound
 * position. convert copies order fields into text views and shows or hides optional blocks
 * depending on whether their source values are present. It also attaches click handlers that open
 * the detail, tracking, image-preview or photo screens, start the quick-message flow, or show a
 * navigation dialog. Each row also hosts a nested wrapping list whose OperationBtnAdapter is fed
 * the order's operations. Rows are recycled, so each optional view is set to VISIBLE or GONE on
 * every bind, so that no state carries over from the previous order.
 */
package com.bs.fdwm.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.activity.ImagePreviewActivity;
import com.bs.fdwm.activity.OrderDetailActivity;
import com.bs.fdwm.activity.OrderGzActivity;
import com.bs.fdwm.activity.OrderGzHuaweiActivity;
import com.bs.fdwm.activity.PhotoBrowseActivity;
import com.bs.fdwm.bean.OrderListVO;
import com.bs.fdwm.utils.BrandUtils;
import com.bs.fdwm.utils.ButtonUtils;
import com.bs.fdwm.utils.MapUtils;
import com.bs.fdwm.utils.QuickMessageUtil;
import com.bs.fdwm.utils.ToastUtils;
import com.bs.xyplibs.utils.CoypUtils;
import com.bs.xyplibs.utils.DaoHangUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

/**
 * 订单列表适配器
 */

public class OrderAdapter extends BaseQuickAdapter<OrderListVO.OrderList.Order, BaseViewHolder> {
    /**
     * Only the row layout is passed here; the order list reaches the adapter later through the
     * base class.
     */
    public OrderAdapter() {
        super(R.layout.item_order);
    }

    private ClipboardManager clipboardManager;
    private ClipData mClipData;

    @Override
    protected void convert(BaseViewHolder helper, OrderListVO.OrderList.Order item) {

        TextView tvTopLeftNum = helper.getView(R.id.tv_top_left_num);//左上角显示订单编号
        TextView tvArriveTime = helper.getView(R.id.tv_arrive_time);//预计送达时间

        TextView tvCheckRiderLocation = helper.getView(R.id.tv_check_rider_location);//查看骑手位置
        TextView tvRiderPosition = helper.getView(R.id.tv_rider_position); //骑手上传的位置

        TextView tvXwTime = helper.getView(R.id.tv_xw_time);
        TextView tvXdTime = helper.getView(R.id.tv_xd_time);
        TextView tvAddress = helper.getView(R.id.tv_address);
        TextView tvPerson = helper.getView(R.id.tv_person);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvSpName = helper.getView(R.id.tv_sp_name);
        TextView tvSellerMoney = helper.getView(R.id.tv_seller_money);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvPayType = helper.getView(R.id.tv_pay_type);
        ImageView ivAddressImage = helper.getView(R.id.iv_address_image);
        ImageView ivDw = helper.getView(R.id.iv_dw);
        ImageView ivTel = helper.getView(R.id.iv_tel);
        ImageView ivCallGuest = helper.getView(R.id.iv_call_guest);
        RecyclerView rvBt = helper.getView(R.id.rv_bt);
        TextView tvDingdanNum = helper.getView(R.id.tv_dingdan_num);
        TextView tvOrderNum = helper.getView(R.id.tv_order_num);

        // TextUtils.isEmpty treats null and "" alike, so a missing package_code hides the whole
        // code block rather than showing an empty label.
        if (TextUtils.isEmpty(item.package_code)) {
            helper.getView(R.id.layout_code).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.layout_code).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_code, item.package_code);
        }

        // Any positive rider_id shows the rider marker, while zero or a negative id hides it.
        helper.getView(R.id.tv_is_ride).setVisibility(item.rider_id > 0 ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(item.shipping_text)) {
            helper.getView(R.id.tv_shipping_text).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_shipping_text).setVisibility(View.VISIBLE);
            //配送状态
            helper.setText(R.id.tv_shipping_text, item.shipping_text);
        }
        //左上角显示订单编号
        tvTopLeftNum.setText(item.order_day_no);
        //预计送达时间
        tvXwTime.setText(item.expect_shipping_time);
        // The plain time string is set first, then OrderDetailActivity.SpannableText receives the
        // same string and the same view.
        OrderDetailActivity.SpannableText(mContext, item.expect_shipping_time, tvXwTime);
        //下单时间
        tvXdTime.setText(item.order_time + " " + mContext.getString(R.string.shop_info5));
        //订单联系人
        tvPerson.setText(item.receiver_name);
        tvStatus.setText(item.status_text);
        //顾客地址
        tvAddress.setText(item.receiver_address);

        //点击顾客地址复制到剪切板
        tvAddress.setOnClickListener(v -> {

            // A null or empty address is ignored, so no copy is made and no toast appears.
            if (!TextUtils.isEmpty(item.receiver_address)) {
                CoypUtils.copy(mContext, item.receiver_address);
                ToastUtils.show(mContext.getString(R.string.mx_62));
            }

        });

        tvSellerMoney.setText(item.seller_money);
        tvMoney.setText(item.total_money);
        tvDingdanNum.setText(mContext.getString(R.string.shop_info8) + item.order_no);
        // For example, goods_count 3 gives shop_info7 + "3" + shop_info9.
        tvSpName.setText(mContext.getString(R.string.shop_info7) + item.goods_count + mContext.getString(R.string.shop_info9));
        tvPayType.setText(item.cod_desc);

        if (TextUtils.isEmpty(item.order_time_text)) {
            tvArriveTime.setVisibility(View.GONE);
        } else {

            tvArriveTime.setVisibility(View.VISIBLE);
            tvArriveTime.setText(item.order_time_text);
        }

        if (TextUtils.isEmpty(item.rider_gps_tip)) {
            tvCheckRiderLocation.setVisibility(View.GONE);
        } else {

            tvCheckRiderLocation.setVisibility(View.VISIBLE);
            // For example, a rider_gps_tip of "Track" shows "Track>>". The click listener is
            // attached only in this branch, while the view is visible.
            tvCheckRiderLocation.setText(String.format("%s>>", item.rider_gps_tip));

            // A tap does nothing when ButtonUtils.isFastDoubleClick(id, 2000) returns true.
            // Otherwise the tracking screen is opened with only order_id as an extra.
            tvCheckRiderLocation.setOnClickListener(v -> {

                //防止多次点击
                if (ButtonUtils.isFastDoubleClick(R.id.tv_check_rider_location, 2000)) {
                } else {
                    Intent intent = new Intent();

                    // The Huawei-map screen is used only when both checks are true; if either is
                    // false, OrderGzActivity is used.
                    if (MapUtils.isUseHuaweiMap() && BrandUtils.isBrandHuawei()) {
                        intent.setClass(mContext, OrderGzHuaweiActivity.class);
                    } else {
                        intent.setClass(mContext, OrderGzActivity.class);
                    }

                    intent.putExtra("order_id", item.order_id);
                    mContext.startActivity(intent);
                }
            });
        }

        //骑手上传的位置
        if (item.rider_position != null && "1".equals(item.rider_position.is_show)) {

            // This branch needs a non-null rider_position whose is_show is exactly "1". Any other
            // value, including null, hides the link.
            tvRiderPosition.setVisibility(View.VISIBLE);
            tvRiderPosition.setText(String.format("%s>>", item.rider_position.button_text));

            tvRiderPosition.setOnClickListener(v -> {

                ImagePreviewActivity.actionToActivity(mContext, item.rider_position.picture, 0);
            });
        } else {
            tvRiderPosition.setVisibility(View.GONE);
        }

        String lat = item.lat;
        String lon = item.lon;
        // When contact_user_type is "2" the message icon is shown, and any other value, including
        // null, shows the phone icon. The tap action below is the same in both cases.
        if ("2".equals(item.contact_user_type)) {
            ivTel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_message));
        } else {
            ivTel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tel_icon));
        }
        ivTel.setOnClickListener(v -> {

            QuickMessageUtil.getQuickMessageList((Activity) mContext, "3", item.receiver_mobile,
                    item.order_id, "1", item.buyer_id, "client");
        });

        // ivCallGuest sends the same quick-message request as ivTel with the same arguments. Both
        // casts need mContext to be an Activity.
        ivCallGuest.setOnClickListener(v -> {

            QuickMessageUtil.getQuickMessageList((Activity) mContext, "3", item.receiver_mobile,
                    item.order_id, "1", item.buyer_id, "client");
        });


        ivDw.setOnClickListener(v -> DaoHangUtils.initDialog((Activity) mContext, lat, lon));

        if (TextUtils.isEmpty(item.address_image)) {
            ivAddressImage.setVisibility(View.GONE);
        } else {

            ivAddressImage.setVisibility(View.VISIBLE);
            ivAddressImage.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                intent.putExtra("pic", item.address_image);
                mContext.startActivity(intent);
            });
        }

        // A new layout manager and OperationBtnAdapter are built on every bind, so the nested list
        // always shows this order and never a recycled row's buttons. Buttons flow left to right
        // and wrap onto new lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvBt.setLayoutManager(flexboxLayoutManager);
        OperationBtnAdapter btnAdapter = new OperationBtnAdapter(item);
        rvBt.setAdapter(btnAdapter);
        // setNewData replaces the nested adapter's data with item.operations.
        btnAdapter.setNewData(item.operations);


        // Child views that have their own listeners take their own taps; a tap anywhere else on
        // the row opens the detail screen with order_id and print_data.
        helper.itemView.setOnClickListener(v -> {

            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("order_id", item.order_id);
            intent.putExtra("print_data", item.print_data);
            mContext.startActivity(intent);
        });

        // The isEmpty check also keeps a null order_num out of the string switch, where it would
        // throw. For example, "0" hides the badge, "1" shows the green label, and "5" shows dark
        // grey text with the 5 in red.
        if (TextUtils.isEmpty(item.order_num)) {
            tvOrderNum.setVisibility(View.GONE);
        } else {

            switch (item.order_num) {
                case "0": //老用户
                    tvOrderNum.setVisibility(View.GONE);
                    break;
                case "1": //新用户
                    tvOrderNum.setText("新用户");
                    tvOrderNum.setTextColor(Color.parseColor("#06C1AE"));
                    tvOrderNum.setVisibility(View.VISIBLE);
                    break;
                default: //老用户，复购
                    tvOrderNum.setTextColor(Color.parseColor("#333333"));
                    tvOrderNum.setText(Html.fromHtml("第<font color='#E30000'>" + item.order_num + "</font>次下单"));
                    tvOrderNum.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


}
