/*
 * Fills a settings screen from a profile request and sends each setting change back to the server
 * through PostApi. initData fetches the profile and runs when the tab becomes visible, on
 * pull-to-refresh, and on a refresh_my_fragment event. Its onFinish stops the refresh spinner.
 * Four switches each call one PostApi method with "1" for on and "2" for off, and their success
 * callbacks move the switch. The other rows open activities, dialogs or a print-count picker, or
 * post EventBus codes for other subscribers. The fragment registers on EventBus in initView and
 * unregisters in onDestroy, and device_auth from the last load decides whether the ll_safe_center
 * row opens anything.
 */
package com.bs.fdwm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.BalanceExchangeRateActivity;
import com.bs.fdwm.activity.ChangePwdActivity;
import com.bs.fdwm.activity.ChooseLanguageActivity;
import com.bs.fdwm.activity.EditDeliveryDescActivity;
import com.bs.fdwm.activity.FeedbackActivity;
import com.bs.fdwm.activity.LoginActivity;
import com.bs.fdwm.activity.PaymentPwdSettingActivity;
import com.bs.fdwm.activity.SafeCenterActivity;
import com.bs.fdwm.activity.StoreInfoActivity;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.MyInfoBean;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.MyStringDialogCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.CoypUtils;
import com.bs.xyplibs.utils.SPUtils;
import com.bs.xyplibs.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabMineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * mSvb is bound to autoReceive and mSvb_ddtx to orderRemind. initData sets both from
     * auto_receive and order_remind, and the success callbacks set them after a change.
     */
    private SwitchView mSvb, mSvb_ddtx;
    private LinearLayout mLl_osd;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mName;
    private TextView mTv_version;
    private TextView tv_printing;
    private TextView mTv_address;
    /**
     * Bound to SendType and set from is_delivery in initData.
     */
    private SwitchView mMerchant;
    private TextView mTv_yxq;
    private LinearLayout mLl_mdxx;
    private LinearLayout mLl_ddtx;
    private LinearLayout mLl_ddsz;
    private LinearLayout mLl_dysz;
    private LinearLayout mLl_lxkf;
    private LinearLayout mLl_xgmm;
    private LinearLayout mLl_yjfk;
    private TextView tv_blue_tooth_statue;
    private ImageView mIv_pic, mIv_status;
    private LinearLayout mLl_zhzt, mLl_head_draw;
    private TextView tvOsd;
    private TextView mBt_logout;
    /**
     * Holds device_auth from the last successful initData. It stays null until then, which keeps
     * the ll_safe_center row from opening anything.
     */
    private String device_auth;
    /**
     * Bound to deviceAuth and shown as on when device_auth is "1".
     */
    private SwitchView switchview_device;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // titleBar has ImmersionBar place the ll_head_draw header below the status bar, and
        // statusBarDarkFont(false) keeps the status-bar icons light.
        ImmersionBar.with(this)
                .titleBar(R.id.ll_head_draw)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_mine, null, false);
        // EventBus throws if one subscriber registers twice, so the check keeps a repeated
        // initView on the same instance from failing. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLl_head_draw = view.findViewById(R.id.ll_head_draw);
        mIv_pic = view.findViewById(R.id.iv_pic);
        mIv_status = view.findViewById(R.id.iv_status);
        mName = view.findViewById(R.id.name);
        tvOsd = view.findViewById(R.id.desc_only_self_delivery);
        mLl_osd = view.findViewById(R.id.layout_only_self_delivery);
        mLl_osd.setOnClickListener(this);
        tv_printing = view.findViewById(R.id.tv_printing);
        mSvb = view.findViewById(R.id.svb);
        // Each switch sends its new state right away, and moves once the server has taken it, so a
        // failed request leaves the switch showing the server's value.
        mSvb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                autoReceive("1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                autoReceive("2");
            }
        });
        switchview_device = view.findViewById(R.id.switchview_device);
        mSvb_ddtx = view.findViewById(R.id.svb_ddtx);
        mSvb_ddtx.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                orderRemind("1");

            }

            @Override
            public void toggleToOff(SwitchView view) {
                orderRemind("2");

            }
        });
        switchview_device.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                deviceAuth("1");

            }

            @Override
            public void toggleToOff(SwitchView view) {
                deviceAuth("2");

            }
        });
        mMerchant = view.findViewById(R.id.switchview_merchant);
        mMerchant.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                SendType("1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SendType("2");
            }
        });
        mTv_address = view.findViewById(R.id.tv_address);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mLl_zhzt = view.findViewById(R.id.ll_zhzt);
        mTv_yxq = view.findViewById(R.id.tv_yxq);
        mTv_version = view.findViewById(R.id.tv_version);
        mLl_mdxx = view.findViewById(R.id.ll_mdxx);
        mLl_ddtx = view.findViewById(R.id.ll_ddtx);
        mLl_ddsz = view.findViewById(R.id.ll_ddsz);
        mLl_dysz = view.findViewById(R.id.ll_dysz);
        mLl_lxkf = view.findViewById(R.id.ll_lxkf);
        mLl_xgmm = view.findViewById(R.id.ll_xgmm);
        mLl_yjfk = view.findViewById(R.id.ll_yjfk);
        view.findViewById(R.id.ll_choose_language).setOnClickListener(this);
        mBt_logout = view.findViewById(R.id.bt_logout);
        tv_blue_tooth_statue = view.findViewById(R.id.tv_blue_tooth_statue);
        mLl_head_draw.setOnClickListener(this);
        mLl_zhzt.setOnClickListener(this);
        mTv_yxq.setOnClickListener(this);
        mLl_mdxx.setOnClickListener(this);
        mLl_ddtx.setOnClickListener(this);
        mLl_ddsz.setOnClickListener(this);
        mLl_dysz.setOnClickListener(this);
        mLl_lxkf.setOnClickListener(this);
        mLl_xgmm.setOnClickListener(this);
        mLl_yjfk.setOnClickListener(this);
        mBt_logout.setOnClickListener(this);
        view.findViewById(R.id.layout_balance_exchange_rate).setOnClickListener(this);
        view.findViewById(R.id.layout_printing).setOnClickListener(this);
        view.findViewById(R.id.ll_set_payment_pwd).setOnClickListener(this);
        view.findViewById(R.id.ll_safe_center).setOnClickListener(this);
        // The label is the localized prefix followed directly by the app's version name.
        mTv_version.setText(getString(R.string.current_version) + Utils.getAppVersionName(mActivity));
        mTv_version.setOnClickListener(this);
        // Pull-to-refresh reruns initData. That request's onFinish closes the spinner, so it
        // closes whether the load succeeds or fails.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initData();
        });
        // Builds the print-count picker here so pvOptions exists before layout_printing can be
        // clicked.
        initPick();
        return view;
    }

    /**
     * state is final so the callback can compare it: toggleSwitch turns mSvb_ddtx on only for "1".
     * noNet is empty, so with no network the switch stays where it was.
     */
    private void orderRemind(final String state) {
        PostApi.orderRemind(state, new MyStringCallback(mActivity) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                mSvb_ddtx.toggleSwitch("1".equals(state));
            }

        });
    }

    /**
     * Same pattern for switchview_device. The device_auth field is not updated here, so
     * ll_safe_center keeps passing the value from the last initData until the next reload.
     */
    private void deviceAuth(final String state) {
        PostApi.deviceAuth(state, new MyStringCallback(mActivity) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                switchview_device.toggleSwitch("1".equals(state));
            }
        });
    }

    /**
     * Same pattern for mSvb, using the dialog variant of the callback.
     */
    private void autoReceive(final String state) {
        PostApi.autoReceive(state, new MyStringDialogCallback(mActivity) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                mSvb.toggleSwitch("1".equals(state));
            }

        });
    }

    /**
     * Same pattern, mapping "1" and "2" onto mMerchant.
     */
    private void SendType(final String state) {
        PostApi.SendType(state, new MyStringCallback(mActivity) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                mMerchant.toggleSwitch("1".equals(state));
            }
        });
    }

    /**
     * Both callbacks are empty, so the label that the picker already set stays as it is whatever
     * the request returns.
     */
    private void printCount(String count) {
        PostApi.PrintCount(count, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {

            }

            @Override
            public void noNet() {

            }
        });
    }


    @Override
    public void initData() {
        PostApi.getMyInfo(new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // Every value below is read from getData() of this parsed MyInfoBean.
                MyInfoBean myInfoBean = new Gson().fromJson(response.body(), MyInfoBean.class);
                // getContext() is null once the fragment is detached, and then only the avatar
                // load is skipped. The text and switch updates still run.
                Context context = TabMineFragment.this.getContext();
                if (context != null) {
                    Glide.with(context).load(myInfoBean.getData().getImage()).into(mIv_pic);
                }
                mTv_yxq.setText(myInfoBean.getData().getStatus_desc());
                mName.setText(myInfoBean.getData().getName());
                // Shows the count followed by the same unit character the picker writes, e.g. 3
                // becomes "3张".
                tv_printing.setText(myInfoBean.getData().getPrint_count() + "张");
                String status = myInfoBean.getData().getStatus();
                String order_remind = myInfoBean.getData().getOrder_remind();
                String auto_receive = myInfoBean.getData().getAuto_receive();
                String is_Delivery = myInfoBean.getData().getIs_delivery();
                String deliveryNote = myInfoBean.getData().getDelivery_note();
                device_auth = myInfoBean.getData().getDevice_auth();
                // status, order_remind and auto_receive are dereferenced directly, so the response
                // must carry them. device_auth and is_Delivery use the "1".equals form, so a
                // missing value shows as off.
                if (status.equals("1")) {
                    mIv_status.setImageResource(R.drawable.open);
                } else {
                    mIv_status.setImageResource(R.drawable.close);
                }
                // Any value other than "1", such as "2", leaves the switch off.
                if (order_remind.equals("1")) {
                    mSvb_ddtx.setOpened(true);
                } else {
                    mSvb_ddtx.setOpened(false);
                }
                if (auto_receive.equals("1")) {
                    mSvb.setOpened(true);
                } else {
                    mSvb.setOpened(false);
                }

                if ("1".equals(device_auth)) {
                    switchview_device.setOpened(true);
                } else {
                    switchview_device.setOpened(false);
                }
                if ("1".equals(is_Delivery)) {
                    mMerchant.setOpened(true);
                } else {
                    mMerchant.setOpened(false);
                }
                // The note row shows only when the note is non-empty and only_self_delivery is
                // "1". For example, a note with the flag "0" stays hidden.
                if (!TextUtils.isEmpty(deliveryNote) && "1".equals(myInfoBean.getData().getOnly_self_delivery())) {
                    mLl_osd.setVisibility(View.VISIBLE);
                    tvOsd.setText(deliveryNote);
                } else {
                    mLl_osd.setVisibility(View.GONE);
                }
            }

            @Override
            public void noNet() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh indicator. This also runs for loads started from onVisible,
                // when no pull is in progress.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_balance_exchange_rate:
                startActivity(new Intent(mActivity, BalanceExchangeRateActivity.class));
                break;
            case R.id.layout_only_self_delivery:
                // Passes the note currently shown as "content" so the editor starts from it. The
                // row can only be tapped after initData has made it visible.
                Intent intent = new Intent(getContext(), EditDeliveryDescActivity.class);
                intent.putExtra("content", tvOsd.getText().toString());
                startActivity(intent);
                break;
            case R.id.layout_printing:
                // pvOptions was built by initPick during initView.
                pvOptions.show();
                break;
            case R.id.ll_choose_language:
                jumpActivity(ChooseLanguageActivity.class);
                break;
            case R.id.ll_dysz:
                // Only posts the event. The status label changes only through
                // change_blue_tooth_connect_status.
                EventBus.getDefault().post(new EventBusModel("search_blue_devices"));
                break;
            case R.id.bt_logout:
                // Cancel is passed separately and the button array holds only confirm, so position
                // 0 in the listener means confirm.
                AlertView alertView2 = new AlertView(getString(R.string.wxts), getString(R.string.sftcdqzh), getString(R.string.cancel), new String[]{getString(R.string.confirm)}, null, mActivity, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // The local session is cleared first: login flag "0", app user bean
                            // null, and the header reset to a login prompt with logout hidden.
                            SPUtils.getInstance().setIsLogin("0");
                            MyApp.getInstance().setUserBean(null);
                            mIv_pic.setImageResource(R.drawable.share_icon);
                            mName.setText(getString(R.string.login));
                            mBt_logout.setVisibility(View.GONE);
                            mTv_address.setText("");
                            mTv_address.setVisibility(View.GONE);
                            // close_websocket is left to another subscriber. After that, push
                            // notifications are cleared and the push alias is set to an empty
                            // string.
                            EventBus.getDefault().post(new EventBusModel("close_websocket"));
                            //退出登录（极光推送取消注册）
                            JPushInterface.clearAllNotifications(mActivity);
                            JPushInterface.setAlias(mActivity, 0, "");
                            // Navigation happens before the IM logout call. Both IM callbacks are
                            // empty, so the IM result does not affect this flow.
                            jumpActivity(LoginActivity.class, true);
                            V2TIMManager.getInstance().logout(new V2TIMCallback() {
                                @Override
                                public void onError(int code, String desc) {

                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                        }
                    }
                });
                alertView2.show();
                break;
            case R.id.ll_lxkf:
                // Action sheet with two entries: index 0 copies a fixed string to the clipboard
                // and shows a toast, and index 1 dials a fixed number. The cancel button reaches
                // neither branch.
                AlertView alertView = new AlertView(null, null, getString(R.string.cancel), null,
                        new String[]{getString(R.string.mx_18), getString(R.string.mx_20)},
                        mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            CoypUtils.copy(mActivity, "example_service");
                            showToast(getString(R.string.mx_62));
                        } else if (position == 1) {
                            Utils.callPhone(mActivity, "01234567890");
                        }

                    }
                });
                alertView.show();
                break;
            case R.id.ll_mdxx:
                jumpActivity(StoreInfoActivity.class);
                break;
            case R.id.tv_version:
                // Posts the version-check code with object 1 for another subscriber to handle.
                EventBus.getDefault().post(new EventBusModel("check_app_version_update", 1));
                break;
            case R.id.ll_xgmm:
                jumpActivity(ChangePwdActivity.class);
                break;
            case R.id.ll_yjfk:
                jumpActivity(FeedbackActivity.class);
                break;
            case R.id.ll_set_payment_pwd:
                startActivity(new Intent(mActivity, PaymentPwdSettingActivity.class));
                break;
            case R.id.ll_safe_center:
                // device_auth is empty until a profile load succeeds, so a tap before that does
                // nothing.
                if (!TextUtils.isEmpty(device_auth)) {
                    Intent intent1 = new Intent(mActivity, SafeCenterActivity.class);
                    intent1.putExtra("device_auth", device_auth);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads the profile each time the base class reports the fragment as visible.
        initData();
    }

    /**
     * With the default thread mode this runs on the posting thread. Both cases touch views, so
     * these codes must be posted from the main thread.
     */
    @Subscribe
    public void handleEventBus(EventBusModel eventBusModel) {
        switch (eventBusModel.getCode()) {
            case "refresh_my_fragment":
                // Registration in initView happens before mRefreshLayout is assigned, hence the
                // null check. autoRefresh fires the refresh listener, which calls initData.
                if (mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();
                }
                break;
            case "change_blue_tooth_connect_status":
                // The event's object must be a String, or the cast throws ClassCastException.
                tv_blue_tooth_statue.setText((String) eventBusModel.getObject());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked to mirror the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    //条件选择器
    private OptionsPickerView pvOptions;
    /**
     * Labels for the single picker column. initPick clears the list first so a rebuild does not
     * append duplicates.
     */
    private ArrayList<String> options1Items = new ArrayList<>();

    private void initPick() {
        options1Items.clear();
        // i runs from 1 to 10, giving labels "1" to "10" at indices 0 to 9.
        for (int i = 1; i < 11; i++) {
            options1Items.add("" + i);
        }
        showPickerView();
    }

    /**
     * Builds the picker on the hosting activity. Confirming a choice is the only path that updates
     * tv_printing outside initData.
     */
    private void showPickerView() {
        //选项选择器
        pvOptions = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tv_printing.setText(options1Items.get(options1) + "张");
                        // options1 is an index, e.g. index 2 gives "3" and the label "3张". The
                        // label text, unit character included, is what printCount sends.
                        printCount(tv_printing.getText().toString());
                    }
                }).setTitleText(getString(R.string.tabfour_41))
                .setDividerColor(Color.parseColor("#000000"))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSubmitColor(Color.parseColor("#000000"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                .build();
        // Only one list is set, so only options1 carries a selection; option2 and options3 are
        // unused.
        pvOptions.setPicker(options1Items);
    }
}
