/*
 * Shows a store's operations dashboard: today's figures with day-over-day comparisons, a grid of
 * shortcut menu items, a business-status label, an agreement checkbox and a pager of three trend
 * pages. initView finds every view, builds the pager and menu adapter and wires the click
 * handlers; loadInfo then posts one request and, in its success callback, parses the JSON body
 * into TabThreeRvBean and pushes each value into those views. loadInfo runs on every resume,
 * whenever the fragment is shown again after being hidden, and on pull-to-refresh, so it relies on
 * initView having run first. The label mSvb is shared by the server's open status and the
 * agreement checkbox: an unaccepted agreement forces it to the closed state.
 */
package com.bs.fdwm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.BusizTimeSettingActivity;
import com.bs.fdwm.activity.CodSettingActivity;
import com.bs.fdwm.activity.CommodityActivity;
import com.bs.fdwm.activity.EvaluationActivity;
import com.bs.fdwm.activity.FinancialCenterActivity;
import com.bs.fdwm.activity.OperatingDataActivity;
import com.bs.fdwm.activity.StoreEventsActivity;
import com.bs.fdwm.activity.WebViewActivity;
import com.bs.fdwm.activity.operation.CustomerPickUpSettingActivity;
import com.bs.fdwm.adapter.TabOperationTopMenuAdapter;
import com.bs.fdwm.bean.TabThreeRvBean;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TabOperationFragment extends BaseFragment {

    private TabLayout mTab_title;//分类导航
    private ViewPager mVp;//viewpager
    /**
     * Tab titles; the array length sets the pager's page count, so it must not exceed the size of
     * fragments.
     */
    private String[] mTitle;
    /**
     * Trend pages, indexed by the same position as mTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();//7日，月等展示列表
    private TextView mTv_jrsr_money;
    private TextView mTv_jrddl;
    private TextView mTv_dps;
    private TextView mTv_fwrs;
    private TextView mTv_fwrs_jqr;
    private TextView mTv_xdrs;
    private TextView mTv_xdrs_jqr;
    private TextView mTv_xyh;
    private TextView mTv_xyh_jqr;
    private TextView mTv_lyh;
    private TextView mTv_lyh_jqr;
    private TextView mTv_jrsr;
    private TextView mTv_jrsr_jqr;
    private TextView mTv_zgkdj;
    private TextView mTv_zgkdj_jqr;
    private TextView mTv_kdj;
    private TextView mTv_kdj_jqr;
    /**
     * Business-status label; its text and selected state are always set together to open or
     * closed.
     */
    private TextView mSvb;
    private TabOperationTopMenuAdapter topMenuAdapter;
    private RecyclerView mRvTopMenu;
    /**
     * Agreement checkbox; ticking or unticking it reports the choice to the server through
     * getAgreement.
     */
    private CheckBox checkBox;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Marks R.id.ll_title as the title bar so ImmersionBar pads it below the status bar, and keeps
     * light status-bar icons because dark font is off.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).titleBar(R.id.ll_title).statusBarDarkFont(false).init();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_tab_operation, null, false);
        // Built here because getString needs the attached context; entries 0, 1 and 2 label the
        // 7-day, 30-day and half-year pages added below.
        mTitle = new String[]{getString(R.string.in_7_day), getString(R.string.in_30_day), getString(R.string.in_half_year)};

        mRefreshLayout = inflate.findViewById(R.id.refreshLayout);
        mTv_jrsr_money = inflate.findViewById(R.id.tv_jrsr_money);
        mTv_jrddl = inflate.findViewById(R.id.tv_jrddl);
        mTv_dps = inflate.findViewById(R.id.tv_dps);

        mSvb = inflate.findViewById(R.id.svb);

        mRvTopMenu = inflate.findViewById(R.id.rv_top_menu);

        mTv_fwrs = inflate.findViewById(R.id.tv_fwrs);
        mTv_fwrs_jqr = inflate.findViewById(R.id.tv_fwrs_jqr);
        mTv_xdrs = inflate.findViewById(R.id.tv_xdrs);
        mTv_xdrs_jqr = inflate.findViewById(R.id.tv_xdrs_jqr);
        mTv_xyh = inflate.findViewById(R.id.tv_xyh);
        mTv_xyh_jqr = inflate.findViewById(R.id.tv_xyh_jqr);
        mTv_lyh = inflate.findViewById(R.id.tv_lyh);
        mTv_lyh_jqr = inflate.findViewById(R.id.tv_lyh_jqr);


        mTab_title = inflate.findViewById(R.id.tab_title);
        mVp = inflate.findViewById(R.id.vp);
        mTv_jrsr = inflate.findViewById(R.id.tv_jrsr);
        mTv_jrsr_jqr = inflate.findViewById(R.id.tv_jrsr_jqr);
        mTv_zgkdj = inflate.findViewById(R.id.tv_zgkdj);
        mTv_zgkdj_jqr = inflate.findViewById(R.id.tv_zgkdj_jqr);
        mTv_kdj = inflate.findViewById(R.id.tv_kdj);
        mTv_kdj_jqr = inflate.findViewById(R.id.tv_kdj_jqr);
        checkBox = inflate.findViewById(R.id.checkbox);

        // Pulling down re-runs the same request; onFinish in loadInfo ends the animation.
        // Load-more is off because the screen has no paging.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadInfo());
        mRefreshLayout.setEnableLoadMore(false);

        // Added before initViewPager because the adapter's getItem reads this list by position, in
        // the same order as mTitle.
        fragments.add(new Nearly7DayTrendFragment());
        fragments.add(new NearlyMonthTrendFragment());
        fragments.add(new NearlyHalfYearFragment());

        initViewPager();

        // Menu items are laid out three per row.
        mRvTopMenu.setLayoutManager(new GridLayoutManager(mActivity,3));
        topMenuAdapter = new TabOperationTopMenuAdapter();
        mRvTopMenu.setAdapter(topMenuAdapter);

        // Dispatches on the item's id string sent by the server, not on its position, so
        // reordering the menu on the server does not change the targets; an id with no case, such
        // as "7", does nothing.
        topMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            TabThreeRvBean.DataBean.NavsBean item = topMenuAdapter.getItem(position);
            switch (item.id){
                case "1"://商品
                    jumpActivity(CommodityActivity.class);
                    break;
                case "2"://评论
                    jumpActivity(EvaluationActivity.class);
                    break;
                case "3"://财务中心
                    jumpActivity(FinancialCenterActivity.class);
                    break;
                case "4"://运营数据
                    jumpActivity(OperatingDataActivity.class);
                    break;
                case "5"://活动
                    jumpActivity(StoreEventsActivity.class);
                    break;
                // The page name and address come from the menu item itself; the "title" extra is
                // "2", the same value the agreement link uses.
                case "6"://h5
                    String name = item.title;
                    String url = item.url;
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("name",name);
                    intent.putExtra("url",url);
                    intent.putExtra("title","2");
                    startActivity(intent);
                    break;
                // This screen gets its heading from the item's name under KEY_TITLE instead of a
                // fixed string.
                case "8":
                    Intent intent1 = new Intent(mActivity, CodSettingActivity.class);
                    intent1.putExtra("KEY_TITLE",item.name);
                    startActivity(intent1);
                    break;
                case "9"://到店设置
                    jumpActivity(CustomerPickUpSettingActivity.class);
                    break;
            }
        });

        // Tapping the status label opens the business-hours settings whatever the current status
        // is.
        mSvb.setOnClickListener(v -> {
            startActivity(new Intent(getContext(),BusizTimeSettingActivity.class));
        });

        return inflate;
    }

    /**
     * Left empty; all data is loaded through loadInfo from onResume, onHiddenChanged and
     * pull-to-refresh.
     */
    @Override
    public void initData() {

    }

    /**
     * When this fragment is switched by hide/show, onResume does not fire, so reappearing has to
     * reload here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {//判断fragment状态
        super.onHiddenChanged(hidden);
        if (!hidden) {//页面显示 刷新
            loadInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInfo();
    }

    /**
     * 获取协议
     *
     * @param type 1=勾选协议，2=取消勾选
     */
    public void getAgreement(String type) {
        PostApi.getAgreement(new StringCallback(mActivity) {

            @Override
            public void Success(Response<String> response) {//获取协议成功
            }

            @Override
            public void noNet() {//网络出错
            }
        }, type);
    }

    /**
     获取运营数据信息
     */
    private void loadInfo() {
        PostApi.getYunYingInfo(new StringCallback(mActivity) {

            @Override
            public void Success(Response<String> response) {
                TabThreeRvBean bean = new Gson().fromJson(response.body(), TabThreeRvBean.class);
                //top数量赋值
                mTv_jrsr_money.setText(bean.data.today_income);
                mTv_jrddl.setText(bean.data.today_orders);
                mTv_dps.setText(bean.data.today_wait_dispatch);

                mTv_fwrs.setText(bean.data.today_visit);

                //顶部菜单
                topMenuAdapter.setNewData(bean.data.navs);

                // Re-registered on each successful load so the lambda reads the latest bean.
                // Ticking restores the server's status to the label; unticking forces it to closed
                // whatever the server says.
                checkBox.setOnClickListener(v -> {
                    if (checkBox.isChecked()) {
                        //设置营业状态
                        if ("1".equals(bean.data.status)) {
                            mSvb.setText(R.string.business_open);
                            mSvb.setSelected(true);
                        } else {
                            mSvb.setText(R.string.business_close);
                            mSvb.setSelected(false);
                        }
                        getAgreement("1");
                    } else {//用户取消勾选协议
                        getAgreement("2");
                        //设置营业状态
                        mSvb.setText(R.string.business_close);
                        mSvb.setSelected(false);
                    }
                });
                //协议内容
                try {
                    // getView returns null if the reply arrives after the view is gone;
                    // requireNonNull then throws, the catch swallows it and no link listener is
                    // set.
                    Objects.requireNonNull(getView()).findViewById(R.id.tv_agreement).setOnClickListener(v -> {
                        //查看协议
                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("name", getString(R.string.tabfour_66));
                        intent.putExtra("url", bean.getData().getAgreement_url());
                        intent.putExtra("title", "2");
                        startActivity(intent);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //设置营业状态
                if ("1".equals(bean.getData().getStatus())) {
                    mSvb.setText(R.string.business_open);
                    mSvb.setSelected(true);
                } else {
                    mSvb.setText(R.string.business_close);
                    mSvb.setSelected(false);
                }

                //判断是否同意协议
                if ("1".equals(bean.getData().getIs_agreement())) {
                    // setChecked does not fire the OnClickListener, so restoring the state from
                    // the server sends no getAgreement request.
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                    mSvb.setText(R.string.business_close);
                    mSvb.setSelected(false);
                }

                //设置到访人数
                mTv_fwrs.setText(bean.getData().getToday_visit());
                //设置今日下单人数
                mTv_xdrs.setText(bean.getData().getToday_order_count());
                //新增会员
                mTv_xyh.setText(bean.getData().getToday_new_customer());
                //留存会员
                mTv_lyh.setText(bean.getData().getToday_old_customer());
                //今日收入
                mTv_jrsr.setText(bean.getData().getToday_income());
                //最高客单价
                mTv_zgkdj.setText(bean.getData().getToday_max_price());
                //客单价
                mTv_kdj.setText(bean.getData().getToday_avg_price());

                if (bean.getData().getVisit_compare_yesterday_sign().equals("2")) {//标记为2时用 colorAccent，否则用 colorGreen
                    mTv_fwrs_jqr.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mTv_fwrs_jqr.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                mTv_fwrs_jqr.setText(bean.getData().getVisit_compare_yesterday());

                // Each comparison below follows the same rule: a sign of exactly "2" gives
                // colorAccent, and any other value, including an empty string, gives colorGreen;
                // the text is set after the color.
                if (bean.getData().getOrder_compare_yesterday_sign().equals("2")) {
                    mTv_xdrs_jqr.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mTv_xdrs_jqr.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                mTv_xdrs_jqr.setText(bean.getData().getOrder_compare_yesterday());


                if (bean.getData().getNew_customer_compare_yesterday_sign().equals("2")) {
                    mTv_xyh_jqr.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mTv_xyh_jqr.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                mTv_xyh_jqr.setText(bean.getData().getNew_customer_compare_yesterday());

                if (bean.getData().getOld_customer_compare_yesterday_sign().equals("2")) {
                    mTv_lyh_jqr.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mTv_lyh_jqr.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                mTv_lyh_jqr.setText(bean.getData().getOld_customer_compare_yesterday());

                if (bean.getData().getIncome_compare_yesterday_sign().equals("2")) {
                    mTv_jrsr_jqr.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mTv_jrsr_jqr.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                mTv_jrsr_jqr.setText(bean.getData().getIncome_compare_yesterday());

                if (bean.getData().getMax_price_compare_yesterday_sign().equals("2")) {
                    mTv_zgkdj_jqr.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mTv_zgkdj_jqr.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                mTv_zgkdj_jqr.setText(bean.getData().getMax_price_compare_yesterday());

                if (bean.getData().getAvg_price_compare_yesterday_sign().equals("2")) {
                    mTv_kdj_jqr.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mTv_kdj_jqr.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                mTv_kdj_jqr.setText(bean.getData().getAvg_price_compare_yesterday());
            }

            // Stops the refresh animation once the request ends, whether the load came from a
            // pull, a resume or a re-show.
            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.finishRefresh();
            }

            // No message is shown on a network error; the figures keep whatever values they had
            // before.
            @Override
            public void noNet() {//网络出错
            }
        });
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle[position];
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return mTitle.length;
            }
        });

        // Binds the tabs to the pager, taking their labels from getPageTitle; the listener added
        // next moves the pager to whichever tab is tapped.
        mTab_title.setupWithViewPager(mVp);
        mTab_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
