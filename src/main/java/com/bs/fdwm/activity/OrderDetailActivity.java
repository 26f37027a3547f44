/*
 * Shows a single order for the order id passed in the intent: its header, customer, rider, goods,
 * income, settlement, adjustment and after-sale request. initView binds the views and reads
 * order_id; setListener then wires handlers that use those views, so initView must run first.
 * loadDetail fetches the order through PostApi and fills every section in its Success callback. It
 * runs on each onResume, after a successful after-sale decision or dispatch, and on a
 * "refresh_order_list" event. The activity is registered on EventBus from initView until
 * onDestroy, and both subscribers run on the main thread.
 */
package com.bs.fdwm.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.news.HomeGridAdapter;
import com.bs.fdwm.activity.news.PhotoPageActivity;
import com.bs.fdwm.adapter.BtInfoAdapter;
import com.bs.fdwm.adapter.GoodsListAdapter;
import com.bs.fdwm.adapter.GoodsXiaojiAdapter;
import com.bs.fdwm.adapter.IncomeListAdapter;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.EventDelivery2;
import com.bs.fdwm.bean.OrderDetailVO;
import com.bs.fdwm.utils.BrandUtils;
import com.bs.fdwm.utils.ButtonUtils;
import com.bs.fdwm.utils.DisplayUtils;
import com.bs.fdwm.utils.MapUtils;
import com.bs.fdwm.utils.QuickMessageUtil;
import com.bs.fdwm.utils.XPopupUtil;
import com.bs.fdwm.view.MyGridView;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.CoypUtils;
import com.bs.xyplibs.utils.DaoHangUtils;
import com.bs.xyplibs.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for one order. All its state is the bound views, the order id and two expand flags; the
 * order data itself lives only inside the listeners that loadDetail sets up.
 */
public class OrderDetailActivity extends BaseActivity {
    private ClipboardManager cm;
    private ClipData mClipData;

    /**
     * Grid of after-sale images. loadDetail gives it a fresh HomeGridAdapter on every load that
     * has images.
     */
    private MyGridView gridView;
    private HomeGridAdapter imageAdapter;

    /**
     * Header views, which loadDetail rewrites on every load.
     */
    private TextView mTv_top_left_num, mTv_xw_time, mTv_xd_time, mTv_status, mTv_person;
    private TextView mTv_address, mTv_dingdan_num, mTv_sp_name, mTv_money, mTv_bz;
    private LinearLayout ll_bz;
    private TextView tv_pay_type;
    private ImageView mIv_dw, mIv_tel, mIv_address_image, mIv_call_guest;

    private ImageView iv_dw_send, iv_tel_send;
    private TextView tv_person_send, tv_phone_send;
    private TextView tv_expected_income, tv_expected_income_value;
    private LinearLayout ll_send_person;
    private LinearLayout llContent;

    /**
     * mRv_info lists the goods with a title row before each pocket group; mRv_bt holds the
     * operation buttons in a wrapping flex layout.
     */
    private RecyclerView mRv_info, mRv_bt;

    private TextView tv_reason, tv_goods_list, tv_refund_require_money, tv_refund_real_money, tv_remark, tv_refund_type, tv_status_name;
    private ImageView imageView;
    private LinearLayout layout_adjustment;
    private TextView tv_adjustment_money, tv_adjustment_remark;

    /**
     * Inputs for the after-sale decision. The reject button needs a remark and the agree button
     * needs an amount.
     */
    private EditText et_remark, et_money;

    /**
     * Replaced in initView by the "order_id" intent extra, which is null if the extra is absent.
     * loadDetail, the after-sale buttons and the rider message button all send this value.
     */
    private String order_id = "";
    private RecyclerView recyclerview_man_jian;

    private TextView tvRiderStatusInfo;

    private TextView tvOrderNum;

    private TextView tvShippingText;
    private TextView tv_order_time;

    private RecyclerView mRv_income;
    private RecyclerView mRv_settlement;
    private TextView tv_income_name;
    private TextView tv_income_value;
    private View income_list_layout, settlement_list_layout;

    /**
     * Both flags start false, so the first tap on an arrow shows the up arrow and makes its list
     * VISIBLE. Each flag mirrors whether its list is currently shown.
     */
    private boolean isShowIncomeList, isShowSettlementList;
    private ImageView iv_income_down, iv_settlement_down;
    private TextView tv_income_notice, tv_settlement_name, tv_settlement_notice, tv_settlement_value;
    private View income_layout, settlement_layout;

    private TextView tv_check_rider_location;
    private TextView tv_code;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The views looked up below belong to this layout, so it is set before any findViewById
        // call.
        setlayoutview(R.layout.activity_order_detail);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers only fire
        // while this activity exists.
        EventBus.getDefault().register(this);
        mBase_title_tv.setText(getString(R.string.mx_13));

        llContent = findViewById(R.id.ll_content);
        tv_reason = findViewById(R.id.tv_reason);
        tv_goods_list = findViewById(R.id.tv_goods_list);
        imageView = findViewById(R.id.imageView);
        tv_refund_require_money = findViewById(R.id.tv_refund_require_money);
        tv_adjustment_money = findViewById(R.id.tv_adjustment_money);
        tv_adjustment_remark = findViewById(R.id.tv_adjustment_remark);
        layout_adjustment = findViewById(R.id.layout_adjustment);
        tv_refund_real_money = findViewById(R.id.tv_refund_real_money);
        tv_refund_type = findViewById(R.id.tv_refund_type);
        tv_remark = findViewById(R.id.tv_remark);
        tv_status_name = findViewById(R.id.tv_status_name);
        gridView = findViewById(R.id.gridView);

        mTv_top_left_num = findViewById(R.id.tv_top_left_num);

        mTv_xw_time = findViewById(R.id.tv_xw_time);
        et_remark = findViewById(R.id.et_remark);
        et_money = findViewById(R.id.et_money);

        mTv_xd_time = findViewById(R.id.tv_xd_time);
        mTv_status = findViewById(R.id.tv_status);

        mTv_person = findViewById(R.id.tv_person);
        mTv_address = findViewById(R.id.tv_address);
        mIv_address_image = findViewById(R.id.iv_address_image);
        mIv_dw = findViewById(R.id.iv_dw);
        mIv_tel = findViewById(R.id.iv_tel);
        mIv_call_guest = findViewById(R.id.iv_call_guest);

        mTv_sp_name = findViewById(R.id.tv_sp_name);
        mTv_money = findViewById(R.id.tv_money);
        mTv_dingdan_num = findViewById(R.id.tv_dingdan_num);
        mTv_bz = findViewById(R.id.tv_bz);
        tv_code = findViewById(R.id.tv_code);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        recyclerview_man_jian = findViewById(R.id.recyclerview_man_jian);
        mRv_info = findViewById(R.id.rv_info);
        mRv_income = findViewById(R.id.rv_income);
        mRv_settlement = findViewById(R.id.rv_settlement);
        mRv_bt = findViewById(R.id.rv_bt);
        ll_send_person = findViewById(R.id.ll_send_person);
        iv_dw_send = findViewById(R.id.iv_dw_send);
        iv_tel_send = findViewById(R.id.iv_tel_send);
        tv_expected_income = findViewById(R.id.tv_expected_income);
        tv_expected_income_value = findViewById(R.id.tv_expected_income_value);
        ll_bz = findViewById(R.id.ll_bz);
        tv_person_send = findViewById(R.id.tv_person_send);
        tv_phone_send = findViewById(R.id.tv_phone_send);

        tvOrderNum = findViewById(R.id.tv_order_num);
        tvShippingText = findViewById(R.id.tv_shipping_text);
        tvRiderStatusInfo = findViewById(R.id.tv_rider_status_info);
        tv_order_time = findViewById(R.id.tv_order_time);

        tv_check_rider_location = findViewById(R.id.tv_check_rider_location);

        tv_income_name = findViewById(R.id.tv_income_name);
        tv_income_notice = findViewById(R.id.tv_income_notice);
        tv_income_value = findViewById(R.id.tv_income_value);
        iv_income_down = findViewById(R.id.iv_income_down);
        income_layout = findViewById(R.id.income_layout);
        income_list_layout = findViewById(R.id.income_list_layout);

        tv_settlement_name = findViewById(R.id.tv_settlement_name);
        tv_settlement_notice = findViewById(R.id.tv_settlement_notice);
        tv_settlement_value = findViewById(R.id.tv_settlement_value);
        iv_settlement_down = findViewById(R.id.iv_settlement_down);
        settlement_layout = findViewById(R.id.settlement_layout);
        settlement_list_layout = findViewById(R.id.settlement_list_layout);

        // Read last. onResume uses it for the first loadDetail call.
        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void setListener() {
        // Reject sends is_agree "0". It needs a non-empty trimmed remark, otherwise it only shows
        // a toast. The amount is sent as typed, even if it is empty.
        findViewById(R.id.tv_reject).setOnClickListener(view -> {
            DisplayUtils.hideSoftInput(this, llContent);
            String reject = et_remark.getText().toString().trim();
            if (reject.length() == 0) {
                showToast(getString(R.string.after_sale_10));
            } else {
                foodAfterSales("0", et_money.getText().toString().trim(), et_remark.getText().toString().trim(), order_id);
            }
        });
        // Agree sends is_agree "1". It needs a non-empty trimmed amount, otherwise it only shows a
        // toast. The remark may be empty.
        findViewById(R.id.tv_agree).setOnClickListener(view -> {
            DisplayUtils.hideSoftInput(this, llContent);
            String money = et_money.getText().toString().trim();
            if (money.length() == 0) {
                showToast(getString(R.string.after_sale_13));
            } else {
                foodAfterSales("1", et_money.getText().toString().trim(), et_remark.getText().toString().trim(), order_id);
            }
        });
        // Tapping the page background hides the keyboard.
        llContent.setOnClickListener(view -> {
            DisplayUtils.hideSoftInput(this, llContent);
        });
        // Returning false leaves the touch unconsumed, so the grid still scrolls and handles
        // clicks after the keyboard is hidden.
        gridView.setOnTouchListener((view, event) -> {
            DisplayUtils.hideSoftInput(this, llContent);
            return false;
        });

        // Toggles the income breakdown: the arrow icon, the list visibility and the flag change
        // together on each tap.
        iv_income_down.setOnClickListener(view -> {
            if (isShowIncomeList) {
                iv_income_down.setImageResource(R.drawable.ic_arrow_down);
                income_list_layout.setVisibility(View.GONE);
                isShowIncomeList = false;
            } else {
                iv_income_down.setImageResource(R.drawable.ic_arrow_up);
                income_list_layout.setVisibility(View.VISIBLE);
                isShowIncomeList = true;
            }
        });

        // Same toggle for the settlement breakdown, with its own flag.
        iv_settlement_down.setOnClickListener(view -> {
            if (isShowSettlementList) {
                iv_settlement_down.setImageResource(R.drawable.ic_arrow_down);
                settlement_list_layout.setVisibility(View.GONE);
                isShowSettlementList = false;
            } else {
                iv_settlement_down.setImageResource(R.drawable.ic_arrow_up);
                settlement_list_layout.setVisibility(View.VISIBLE);
                isShowSettlementList = true;
            }
        });
    }

    /**
     * Posts the after-sale decision. The server's desc is always shown as a toast, but only code
     * "200" or "201" reloads the order, so the after-sale block and its buttons reflect the new
     * status. No network leaves the screen unchanged.
     */
    private void foodAfterSales(String is_agree, String money, String remark, String order_id) {
        PostApi.foodAfterSales(is_agree, money, remark, order_id, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // body() is parsed as BaseVO; only the code and desc fields are read.
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                showToast(baseVO.getDesc());
                if ("200".equals(baseVO.getCode()) || "201".equals(baseVO.getCode())) {
                    loadDetail();
                }

            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Reloads every time the screen comes to the front, which covers both the first show and
     * returning from screens this one opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
    }

    /**
     * Fetches the order and, in Success, writes every section from detailVO.data. Each call
     * creates new click listeners that replace the previous ones, so the handlers always act on
     * the latest loaded data. No network leaves the current content as it is.
     */
    private void loadDetail() {
        PostApi.getOrderDetail(order_id, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                OrderDetailVO detailVO = new Gson().fromJson(response.body(), OrderDetailVO.class);
                OrderDetailVO.OrderDetail data = detailVO.data;
                mTv_top_left_num.setText(data.getOrder_day_no());
                // Expected delivery time, coloured by SpannableText below.
                SpannableText(OrderDetailActivity.this, data.getExpect_shipping_time(), mTv_xw_time);
                mTv_xd_time.setText(data.getOrder_time() + getString(R.string.shop_info5));
                mTv_person.setText(data.getReceiver_name());
                mTv_status.setText(data.getStatus_text());
                mTv_address.setText(data.getReceiver_address());
                // Tapping the address copies it and shows a toast, but only when the address is
                // non-empty.
                mTv_address.setOnClickListener(view -> {
                    DisplayUtils.hideSoftInput(OrderDetailActivity.this, llContent);
                    if (!TextUtils.isEmpty(data.getReceiver_address())) {
                        CoypUtils.copy(OrderDetailActivity.this, data.getReceiver_address());
                        showToast(getString(R.string.mx_62));
                    }
                });
                mTv_dingdan_num.setText(getString(R.string.shop_info8) + data.getOrder_no());
                mTv_sp_name.setText(data.getGoods_money().getName());
                mTv_money.setText(data.getGoods_money().getValue());
                tv_pay_type.setText(data.getCod_desc());
                // The pickup-code row is shown only for a non-null, non-empty code, and it is
                // hidden again on a later load without one.
                if (data.getPackage_code() != null && !"".equals(data.getPackage_code())) {
                    findViewById(R.id.layout_code).setVisibility(View.VISIBLE);
                    tv_code.setText(data.getPackage_code());
                } else {
                    findViewById(R.id.layout_code).setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(data.rider_status_info)) {
                    tvRiderStatusInfo.setVisibility(View.GONE);
                } else {
                    tvRiderStatusInfo.setText(data.rider_status_info);
                    tvRiderStatusInfo.setVisibility(View.VISIBLE);
                }

                // Any exception while reading the buyer message is only logged, so the rest of the
                // page still fills. The row is hidden when the print data, the message or its
                // value is null or empty.
                try {
                    if (data.getPrint_data() == null || data.getPrint_data().getBuyer_message() == null) {
                        ll_bz.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(data.getPrint_data().getBuyer_message().getValue())) {
                            ll_bz.setVisibility(View.VISIBLE);
                            StringUtils.setDifferentTextColorBefore(mTv_bz, "", data.getPrint_data().getBuyer_message().getValue(), "#FFA200");
                        } else {
                            ll_bz.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Captured for the navigation listeners below. They send the order's coordinates
                // as loaded now.
                String lat = data.getLat();
                String lon = data.getLon();
                // contact_user_type "2" only swaps the icon; the click action below is the same in
                // both cases.
                if ("2".equals(data.contact_user_type)) {
                    DisplayUtils.hideSoftInput(OrderDetailActivity.this, llContent);
                    mIv_tel.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_message));
                } else {
                    DisplayUtils.hideSoftInput(OrderDetailActivity.this, llContent);
                    mIv_tel.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.tel_icon));
                }
                // The phone icon and the call-guest icon open the same quick-message list: type
                // "3", the receiver's mobile, buyer_id and "client".
                mIv_tel.setOnClickListener(view -> {
                    QuickMessageUtil.getQuickMessageList(mActivity, "3", data.receiver_mobile, data.order_id, "1", data.buyer_id, "client");
                });

                mIv_call_guest.setOnClickListener(view -> {
                    QuickMessageUtil.getQuickMessageList(mActivity, "3", data.receiver_mobile, data.order_id, "1", data.buyer_id, "client");
                });

                mIv_dw.setOnClickListener(view -> {
                    DisplayUtils.hideSoftInput(OrderDetailActivity.this, llContent);
                    DaoHangUtils.initDialog(OrderDetailActivity.this, lat, lon);
                });

                // The address photo icon appears only when address_image is set, and tapping it
                // passes that value as "pic" to PhotoBrowseActivity.
                if (TextUtils.isEmpty(data.address_image)) {
                    mIv_address_image.setVisibility(View.GONE);
                } else {
                    mIv_address_image.setVisibility(View.VISIBLE);
                    mIv_address_image.setOnClickListener(view -> {
                        Intent intent = new Intent(mActivity, PhotoBrowseActivity.class);
                        intent.putExtra("pic", data.address_image);
                        mActivity.startActivity(intent);
                    });

                }

                // Status "3" or "4" shows the rider row with a label and separator before the
                // name. The row is hidden again when the rider's mobile is empty. This branch
                // reads rider_info without a null check.
                String status = data.getOrder_status();
                if ("3".equals(status) || "4".equals(status)) {
                    ll_send_person.setVisibility(View.VISIBLE);
                    OrderDetailVO.OrderDetail.RiderInfoBean rider_info = data.getRider_info();
                    tv_person_send.setText(getString(R.string.mx_22) + "\uff1a" + rider_info.getName());
                    tv_phone_send.setText(rider_info.getMobile());
                    if (TextUtils.isEmpty(rider_info.getMobile())) {
                        ll_send_person.setVisibility(View.GONE);
                    }
                } else if ("2".equals(status)) {
                    OrderDetailVO.OrderDetail.RiderInfoBean rider_info = data.getRider_info();
                    if (rider_info != null) {
                        if (!TextUtils.isEmpty(rider_info.getMobile())) {
                            ll_send_person.setVisibility(View.VISIBLE);
                            tv_person_send.setText(rider_info.getName());
                            tv_phone_send.setText(rider_info.getMobile());
                        } else {
                            ll_send_person.setVisibility(View.GONE);
                        }
                    } else {
                        ll_send_person.setVisibility(View.GONE);
                    }
                } else {
                    ll_send_person.setVisibility(View.GONE);
                }

                // Optional time text, hidden when empty.
                if (TextUtils.isEmpty(data.order_time_text)) {
                    tv_order_time.setVisibility(View.GONE);
                } else {
                    tv_order_time.setVisibility(View.VISIBLE);
                    tv_order_time.setText(data.order_time_text);
                }
                // The rider-location link appears only when rider_gps_tip is set, with ">>"
                // appended, for example "Track>>".
                if (TextUtils.isEmpty(data.rider_gps_tip)) {
                    tv_check_rider_location.setVisibility(View.GONE);
                } else {
                    tv_check_rider_location.setVisibility(View.VISIBLE);
                    tv_check_rider_location.setText(String.format("%s>>", data.rider_gps_tip));
                    tv_check_rider_location.setOnClickListener(view -> {
                        // Taps on this view within 2000 ms of the last one are ignored, so two
                        // tracking screens cannot open.
                        if (ButtonUtils.isFastDoubleClick(R.id.tv_check_rider_location, 2000)) {
                            return;
                        }
                        Intent intent = new Intent();
                        // The alternative tracking activity is used only when both the MapUtils
                        // check and the BrandUtils check pass; otherwise OrderGzActivity opens.
                        // Either one receives the order id.
                        if (MapUtils.isUseHuaweiMap() && BrandUtils.isBrandHuawei()) {
                            intent.setClass(mActivity, OrderGzHuaweiActivity.class);
                        } else {
                            intent.setClass(mActivity, OrderGzActivity.class);
                        }
                        intent.putExtra("order_id", data.order_id);
                        mActivity.startActivity(intent);
                    });
                }
                // The navigation icon in the rider row does something only for status "2", "3" or
                // "4". It opens the same navigation dialog as mIv_dw, with the order's
                // coordinates.
                iv_dw_send.setOnClickListener(view -> {
                    DisplayUtils.hideSoftInput(OrderDetailActivity.this, llContent);
                    if ("2".equals(status) || "3".equals(status) || "4".equals(status)) {
                        DaoHangUtils.initDialog(OrderDetailActivity.this, lat, lon);
                    }
                });
                // Messages the rider: type "1", the rider's mobile, the activity's order_id,
                // rider_id and "rider". A quick second tap is dropped.
                iv_tel_send.setOnClickListener(view -> {
                    DisplayUtils.hideSoftInput(OrderDetailActivity.this, llContent);
                    if (ButtonUtils.isFastDoubleClick()) {
                        return;
                    }
                    QuickMessageUtil.getQuickMessageList(mActivity, "1", data.getRider_info().getMobile(), order_id, "1", data.rider_id, "rider");
                });


                // Operation buttons flow left to right and wrap onto new lines when a row is full.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(OrderDetailActivity.this);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                mRv_bt.setLayoutManager(flexboxLayoutManager);
                // The adapter gets the whole order as well as the operations list that it
                // displays.
                BtInfoAdapter adapter = new BtInfoAdapter(data);
                mRv_bt.setAdapter(adapter);
                adapter.setNewData((ArrayList) data.getOperations());

                // The other_list rows go into a plain vertical list.
                List<OrderDetailVO.OrderDetail.OtherListBean> other_list = data.getOther_list();
                recyclerview_man_jian.setLayoutManager(new LinearLayoutManager(mActivity));
                GoodsXiaojiAdapter goodsXiaojiAdapter = new GoodsXiaojiAdapter();
                recyclerview_man_jian.setAdapter(goodsXiaojiAdapter);
                goodsXiaojiAdapter.setNewData(other_list);

                // Sort goods by pocket and insert a title row before each pocket's group
                List<OrderDetailVO.OrderDetail.GoodsListBean> tmpList = new ArrayList<>();
                tmpList.addAll(data.getGoods_list());
                Collections.sort(tmpList, new Comparator<OrderDetailVO.OrderDetail.GoodsListBean>() {
                    @Override
                    public int compare(OrderDetailVO.OrderDetail.GoodsListBean first, OrderDetailVO.OrderDetail.GoodsListBean second) {
                        return first.getPocket().compareTo(second.getPocket());
                    }
                });
                // Because the list is sorted, each pocket's items sit together, and the map gives
                // each pocket exactly one title bean. Example: pockets 2, 1, 2 become title 1,
                // item, title 2, item, item.
                Map<String, Boolean> map = new HashMap<>();
                List<OrderDetailVO.OrderDetail.GoodsListBean> goodsList = new ArrayList<>();
                for (OrderDetailVO.OrderDetail.GoodsListBean item : tmpList) {
                    if (!map.containsKey(item.getPocket())) {
                        map.put(item.getPocket(), true);
                        // A title row is an empty GoodsListBean that has only its title set.
                        OrderDetailVO.OrderDetail.GoodsListBean title = new OrderDetailVO.OrderDetail.GoodsListBean();
                        title.setTitle(OrderDetailActivity.this.getString(R.string.order_package_title) + item.getPocket());
                        goodsList.add(title);
                    }
                    goodsList.add(item);
                }

                // Nested scrolling is off, so this list scrolls with the enclosing page instead of
                // on its own.
                mRv_info.setLayoutManager(new LinearLayoutManager(mActivity));
                mRv_info.setHasFixedSize(true);
                mRv_info.setNestedScrollingEnabled(false);
                GoodsListAdapter goodsListAdapter = new GoodsListAdapter();
                mRv_info.setAdapter(goodsListAdapter);
                goodsListAdapter.setNewData(goodsList);

                // Gson leaves out null fields by default, so an income object whose fields are all
                // null serializes to "{}". That case is hidden in the same way as a null income.
                if (data.income != null && !"{}".equals(new Gson().toJson(data.income))) {
                    income_layout.setVisibility(View.VISIBLE);
                    OrderDetailVO.OrderDetail.IncomeBean income = data.income;
                    tv_income_name.setText(income.name);
                    tv_income_value.setText(income.value);

                    mRv_income.setLayoutManager(new LinearLayoutManager(mActivity));
                    mRv_income.setHasFixedSize(true);
                    mRv_income.setNestedScrollingEnabled(false);
                    IncomeListAdapter incomeListAdapter = new IncomeListAdapter();
                    mRv_income.setAdapter(incomeListAdapter);
                    incomeListAdapter.setNewData(data.income_list);
                    // Shows the income notice text in a centred popup.
                    tv_income_notice.setOnClickListener(v -> {
                        XPopupUtil.popTipAtCenter(mActivity, income.notice, false, "", null, true, false);
                    });
                } else {
                    income_layout.setVisibility(View.GONE);
                }

                // Same rule as income: settlement is hidden when it is null or all its fields are
                // null. It reuses IncomeListAdapter for the breakdown.
                if (data.settlement != null && !"{}".equals(new Gson().toJson(data.settlement))) {
                    settlement_layout.setVisibility(View.VISIBLE);
                    OrderDetailVO.OrderDetail.IncomeBean settlement = data.settlement;
                    tv_settlement_name.setText(settlement.name);
                    tv_settlement_value.setText(settlement.value);

                    mRv_settlement.setLayoutManager(new LinearLayoutManager(mActivity));
                    mRv_settlement.setHasFixedSize(true);
                    mRv_settlement.setNestedScrollingEnabled(false);
                    IncomeListAdapter incomeListAdapter = new IncomeListAdapter();
                    mRv_settlement.setAdapter(incomeListAdapter);
                    incomeListAdapter.setNewData(data.settlement_list);

                    // With no breakdown rows, the arrow becomes INVISIBLE rather than GONE, so the
                    // header keeps its layout.
                    if (data.settlement_list == null || data.settlement_list.isEmpty()) {
                        iv_settlement_down.setVisibility(View.INVISIBLE);
                    }

                    tv_settlement_notice.setOnClickListener(v -> {
                        XPopupUtil.popTipAtCenter(mActivity, settlement.notice, false, "", null, true, false);
                    });
                } else {
                    settlement_layout.setVisibility(View.GONE);
                }

                // Expected income name and value. This is read without a null check.
                OrderDetailVO.OrderDetail.SellerMoneyBean seller_money = data.getSeller_money();
                tv_expected_income.setText(seller_money.getName());
                tv_expected_income_value.setText(seller_money.getValue());

                // Every after-sale field is read inside this try block, and the block is made
                // visible only at the end. A null aftersale, or any other exception on the way,
                // falls into the catch block and hides the whole section.
                try {
                    tv_refund_type.setText(data.getAftersale().getRefund_type());
                    tv_goods_list.setText(data.getAftersale().getGoods_list());
                    tv_refund_require_money.setText(data.getAftersale().getRefund_require_money());
                    if (TextUtils.isEmpty(data.getAftersale().getRefund_real_money())) {
                        findViewById(R.id.layout_real_money).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.layout_real_money).setVisibility(View.VISIBLE);
                        tv_refund_real_money.setText(data.getAftersale().getRefund_real_money());
                    }
                    tv_reason.setText(data.getAftersale().getReason());
                    if (TextUtils.isEmpty(data.getAftersale().getRemark())) {
                        tv_remark.setVisibility(View.GONE);
                    } else {
                        // A load before may have hidden the remark and its block.
                        tv_remark.setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_gird).setVisibility(View.VISIBLE);
                        tv_remark.setText(data.getAftersale().getRemark());
                    }
                    if (TextUtils.isEmpty(data.getAftersale().getGoods_list())) {
                        findViewById(R.id.layout_good_list).setVisibility(View.GONE);
                    } else {
                        tv_goods_list.setText(data.getAftersale().getGoods_list());
                    }

                    // With no images the grid is hidden. Its block is hidden only if the remark is
                    // hidden too, so a remark alone keeps the block.
                    if (data.getAftersale().getImages().size() == 0) {
                        gridView.setVisibility(View.GONE);
                        if (tv_remark.getVisibility() == View.GONE) {
                            findViewById(R.id.layout_gird).setVisibility(View.GONE);
                        }
                    } else {
                        imageAdapter =
                                new HomeGridAdapter(OrderDetailActivity.this, data.getAftersale().getImages());
                        gridView.setAdapter(imageAdapter);
                    }

                    // The three button layouts are shown only when the after-sale status is
                    // exactly 1, and hidden for any other status.
                    if (data.getAftersale().getStatus() == 1) {
                        findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_button1).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_button2).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.layout_button).setVisibility(View.GONE);
                        findViewById(R.id.layout_button1).setVisibility(View.GONE);
                        findViewById(R.id.layout_button2).setVisibility(View.GONE);
                    }
                    tv_status_name.setText(data.getAftersale().getStatus_name());
                    findViewById(R.id.layout_aftersale).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    findViewById(R.id.layout_aftersale).setVisibility(View.GONE);
                    e.printStackTrace();
                }

                // The adjustment section is filled after the after-sale section, outside its try
                // block.
                initAdjustment(data);

                // An empty order_num or "0" hides the label. "1" shows a fixed label in teal. Any
                // other value is shown through Html.fromHtml with the number in red between fixed
                // text, for example "5".
                if (TextUtils.isEmpty(data.order_num)) {
                    tvOrderNum.setVisibility(View.GONE);
                } else {
                    switch (data.order_num) {
                        case "0":
                            tvOrderNum.setVisibility(View.GONE);
                            break;
                        case "1":
                            tvOrderNum.setText("\u65b0\u7528\u6237");
                            tvOrderNum.setTextColor(Color.parseColor("#06C1AE"));
                            tvOrderNum.setVisibility(View.VISIBLE);
                            break;
                        default:
                            tvOrderNum.setTextColor(Color.parseColor("#333333"));
                            tvOrderNum.setText(Html.fromHtml("\u7b2c<font color='#E30000'>" + data.order_num + "</font>\u6b21\u4e0b\u5355"));
                            tvOrderNum.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // The shipping text view is set and shown only when shipping_text is non-empty; an
                // empty value leaves the view as it is.
                if (!TextUtils.isEmpty(data.shipping_text)) {
                    tvShippingText.setVisibility(View.VISIBLE);
                    tvShippingText.setText(data.shipping_text);
                }

            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Hides the adjustment section when both the amount and the reason are empty. getAdjust() is
     * dereferenced directly here, so it must be non-null.
     */
    private void initAdjustment(OrderDetailVO.OrderDetail item) {
        if (TextUtils.isEmpty(item.getAdjust().getAdjust_money()) && TextUtils.isEmpty(item.getAdjust().getAdjust_reason())) {
            findViewById(R.id.layout_adjustment).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_adjustment).setVisibility(View.VISIBLE);
            // Without an image, the image view is hidden and the adjustment block stays only if
            // there is a reason. With an image, the block's visibility is left as it is.
            if (TextUtils.isEmpty(item.getAdjust().getAdjust_image())) {
                imageView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.getAdjust().getAdjust_reason())) {
                    findViewById(R.id.layout_adjustment_gird).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_adjustment_gird).setVisibility(View.VISIBLE);
                }
            } else {
                // Loads the image with Glide, and a tap opens the photo pager on a one-item list
                // at index 0.
                Glide.with(this).load(item.getAdjust().getAdjust_image()).into(imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DisplayUtils.hideSoftInput(OrderDetailActivity.this, llContent);
                        ArrayList<String> picList = new ArrayList<>();
                        picList.add(item.getAdjust().getAdjust_image());
                        PhotoPageActivity.startPhotoPageActivity(OrderDetailActivity.this, picList, 0);
                    }
                });
            }
            tv_adjustment_money.setText(item.getAdjust().getAdjust_money());
            tv_adjustment_remark.setText(item.getAdjust().getAdjust_reason());
        }
    }

    /**
     * Only the "refresh_order_list" code reloads the order; any other code is ignored. This
     * activity also receives the event that dispatchOrder posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventBusModel eventBusModel) {
        switch (eventBusModel.getCode()) {
            case "refresh_order_list":
                loadDetail();
                break;
        }
    }

    /**
     * Any EventDelivery2 opens a confirm dialog with one listed choice. Position 0, that choice,
     * dispatches with type "1"; any other position dispatches with type "2". The order id comes
     * from the event, not from this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventDelivery2 eventDelivery) {
        String[] list = new String[1];
        list[0] = getString(R.string.shangpin_24);
        new AlertView(getString(R.string.wxts), getString(R.string.shangpin_40), getString(R.string.shangpin_25), list,
                null, mActivity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    dispatchOrder(eventDelivery.getOrder_id(),"1");
                } else {
                    dispatchOrder(eventDelivery.getOrder_id(),"2");
                }
            }
        }).show();
    }

    /**
     * Posts the dispatch and always toasts the server's desc. On code "200" or "201" it broadcasts
     * "refresh_order_list" for other subscribers and reloads this screen. Because this activity is
     * subscribed too, it also reloads a second time from that event.
     */
    private void dispatchOrder(String order_id, String type) {
        PostApi.DispatchOrder(order_id, type, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                BaseVO baseVO = new Gson().fromJson(response.body(), BaseVO.class);
                showToast(baseVO.getDesc());
                if ("200".equals(baseVO.getCode()) || "201".equals(baseVO.getCode())) {
                    EventBus.getDefault().post(new EventBusModel("refresh_order_list"));
                    loadDetail();
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops either subscriber from touching the views
        // once the activity is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds "prefix time suffix" with spaces around time: the prefix and suffix are grey and the
     * time is in colorOrg. Example: a 2-character prefix gives hq_time of length 3, so time
     * "12:30" is coloured over [3, 8) and the suffix from 8 to the end. time must be non-null,
     * because time.length() is used for the span bounds.
     */
    public static void SpannableText(Context mContext, String time, TextView tv) {

        String hq_time = mContext.getString(R.string.expect) + " ";
        String songda = " " + mContext.getString(R.string.shop_info4);
        String text = hq_time + time + songda;
        SpannableString spannableString = new SpannableString(text);
        // Grey prefix, highlighted time, grey suffix
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, hq_time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorOrg)), hq_time.length(), hq_time.length() + time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), hq_time.length() + time.length(), hq_time.length() + songda.length() + time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }
}
