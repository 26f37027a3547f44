/*
 * Shows a paged list of account records that can be filtered by record type and by year-month.
 * Pull-to-refresh and load-more both go through initInfo, which posts the page number along with
 * the shared type and date fields and fills the RecyclerView adapter from the parsed reply. The
 * type popup is built from the balance types that initType copies into listType, and the year and
 * month wheels set up in getDataPick feed the date field. Each filter change calls autoRefresh,
 * which restarts at page one through the refresh listener, and currentPage is stepped back when a
 * later page ends without records.
 */
package com.bs.fdwm.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.YuEinfoAdapter;
import com.bs.fdwm.bean.AccountRecordsBean;
import com.bs.fdwm.bean.GloableBean;
import com.bs.fdwm.bean.MyPileBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.utils.BaseCommonUtils;
import com.bs.xyplibs.utils.WidthHigthUtil;
import com.bs.xyplibs.view.BSPopupWindowsTitle;
import com.bs.xyplibs.view.NumericWheelAdapter;
import com.bs.xyplibs.view.OnWheelScrollListener;
import com.bs.xyplibs.view.TreeVO;
import com.bs.xyplibs.view.WheelView;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YuEinfoActivity extends BaseActivity {

    private LinearLayout mTitle_layout;
    private TextView mOptions1_tv;
    private TextView mOptions2_tv;
    private View mDivider;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private WheelView year;
    private WheelView month;
    /**
     * getDataPick replaces this start value with last year; it is both the first value on the year
     * wheel and the offset that turns a wheel index back into a year in the set branch.
     */
    private int minYear = 2016;
    private LinearLayout mLl_time;
    private WheelView mYear;
    private WheelView mMonth;
    private Button mSet;
    private Button mCancel;
    private LinearLayout ll_no_data;

    /**
     * 1-based page sent to the server; refresh resets it to 1, and load-more raises it before the
     * request.
     */
    private int currentPage = 1;
    /**
     * date holds the chosen year-month text and type the chosen search id; both go out with every
     * page request, so a change to either only takes effect on the next refresh.
     */
    private String date = "";
    private String type = "";
    /**
     * Holds the first page's rows handed to the adapter; later pages are appended through
     * adapter.addData, not through this list.
     */
    private List<AccountRecordsBean.DataBean.ListBean> dataList = new ArrayList<>();
    private YuEinfoAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setlayoutview(R.layout.activity_yu_einfo);

        mBase_title_tv.setText(R.string.tabfour_21);
        mTitle_layout = findViewById(R.id.title_layout);
        mOptions1_tv = findViewById(R.id.options1_tv);
        mOptions2_tv = findViewById(R.id.options2_tv);
        mDivider = findViewById(R.id.divider);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        mLl_time = findViewById(R.id.ll_time);
        mYear = findViewById(R.id.year);
        mMonth = findViewById(R.id.month);
        mSet = findViewById(R.id.set);
        mCancel = findViewById(R.id.cancel);
        ll_no_data = findViewById(R.id.ll_no_data);


        //刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh always starts again from page 1, so the first-page branch in Success
            // replaces the rows.
            currentPage = 1;
            initInfo(currentPage);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The field is raised before the request; onFinish lowers it again if this page never
            // loaded.
            currentPage++;
            initInfo(currentPage);
        });
        // Triggers the refresh listener above, which requests page 1 with the starting filters.
        mRefreshLayout.autoRefresh();// 自动刷新
        getDataPick();
        // Must fill listType before the options1 popup is first opened, since that popup is built
        // from it.
        initType();
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new YuEinfoAdapter();
        mRv.setAdapter(adapter);


    }

    private BSPopupWindowsTitle mOption1Pop;
    private BSPopupWindowsTitle mOption2Pop;

    /**
     * Copies each balance type from the app-wide global bean into listType as id/name pairs.
     */
    private void initType() {
        listType = new ArrayList<>();
        GloableBean mGloabl = MyApp.getInstance().getGloableBean();
        Log.i("lyk", new Gson().toJson(mGloabl));
        for (GloableBean.DataBean.BalanceTypesBean balance : MyApp.getInstance().getGloableBean().getData().getBalance_types()) {
            listType.add(new MyPileBean.DataBean.ListBean(balance.getId(), balance.getName()));
        }
    }

    private List<MyPileBean.DataBean.ListBean> listType;

    private void initInfo(int currentPage) {
        // The page goes out as text; the callback below sees this call's parameter, not the field,
        // so a later change to the field does not alter how this reply is handled.
        PostApi.accountRecords("" + currentPage, type, date, new MyStringCallback(mActivity) {
            /**
             * Set once the page's records are in; a later page that ends without them is asked
             * for again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                try {
                    AccountRecordsBean bean = new Gson().fromJson(response.body(), AccountRecordsBean.class);
                    List<AccountRecordsBean.DataBean.ListBean> list = bean.getData().getList();
                    // Page 1 decides between list and empty view: rows replace the old list, while
                    // an empty first page hides the list and shows ll_no_data.
                    if (currentPage == 1) {//第一页
                        mRv.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        if (list.size() > 0) {
                            dataList.clear();
                            dataList.addAll(list);
                            adapter.setNewData(dataList);
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRv.setVisibility(View.GONE);
                        }
                    } else {//加载更多
                        // An empty later page leaves the rows as they are and only shows a toast;
                        // loaded is still set, so the raised page number is kept.
                        if (list.size() > 0) {
                            baseHasData();
                            adapter.addData(list);
                        } else {
                            showToast("没有更多了");
                        }
                    }
                    loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Checks this call's page but decrements the outer field: a failed page 3 sets the
                // field back to 2, so the next load-more asks for page 3 again.
                if (!loaded && currentPage > 1) {
                    YuEinfoActivity.this.currentPage--;
                }
                // One callback serves both gestures, so both indicators are stopped whichever one
                // started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        this.mOptions1_tv.setOnClickListener(this);
        this.mOptions2_tv.setOnClickListener(this);
        this.mSet.setOnClickListener(this);
        this.mCancel.setOnClickListener(this);
    }

    private void getDataPick() {
        final Calendar c = Calendar.getInstance();
        int yearNow = c.get(Calendar.YEAR);
        int monthNow = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);

        year = findViewById(R.id.year);
        // Year wheel starts one year before the current year and runs up to 2050.
        minYear = yearNow - 1;
        year.setAdapter(new NumericWheelAdapter(minYear, 2050));
        year.setLabel(getResources().getString(R.string.date_nian));
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);
        month = findViewById(R.id.month);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setLabel(getResources().getString(R.string.date_yue));
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        // Wheels open on the current month: year index yearNow - minYear, which is 1, and month
        // index monthNow - 1 because month items start at 1.
        year.setCurrentItem(yearNow - minYear);
        month.setCurrentItem(monthNow - 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.options1_tv: {
                // Opening the type popup flips its arrow up and sets the time filter arrow down.
                Drawable top = getResources().getDrawable(R.drawable.sanjiao_top_icon);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                mOptions1_tv.setCompoundDrawables(null, null, top, null);

                Drawable bottom = getResources().getDrawable(R.drawable.sanjiao_bottom_icon);
                bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
                mOptions2_tv.setCompoundDrawables(null, null, bottom, null);

                // The popup is built once from listType and reused, so later changes to listType
                // do not reach it.
                if (mOption1Pop == null) {
                    String option1Str[] = new String[listType.size()];
                    String option1StrId[] = new String[listType.size()];
                    for (int i = 0; i < listType.size(); i++) {
                        option1Str[i] = listType.get(i).getName();
                        option1StrId[i] = listType.get(i).getId();
                    }
                    ArrayList<TreeVO> oneLeveTreeVoHasAll = BaseCommonUtils.getOneLeveTreeVoHasAll(option1Str, option1StrId);
                    // Popup height is a third of the screen height.
                    mOption1Pop = new BSPopupWindowsTitle(this, oneLeveTreeVoHasAll, option1Callback, WidthHigthUtil.getScreenHigh(this) / 3);
                    mOption1Pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Drawable bottom = getResources().getDrawable(R.drawable.sanjiao_bottom_icon);
                            bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
                            mOptions1_tv.setCompoundDrawables(null, null, bottom, null);
                        }
                    });
                }
                mOption1Pop.showAsDropDown(mDivider);

                // Hides the time panel so only one filter panel is open at a time.
                if (mLl_time.getVisibility() == View.VISIBLE) {
                    mLl_time.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.options2_tv:
                // Toggles the time panel and swaps the arrow on options2 to match.
                if (mLl_time.getVisibility() == View.VISIBLE) {
                    mLl_time.setVisibility(View.GONE);

                    Drawable bottom = getResources().getDrawable(R.drawable.sanjiao_bottom_icon);
                    bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
                    mOptions2_tv.setCompoundDrawables(null, null, bottom, null);
                } else {
                    mLl_time.setVisibility(View.VISIBLE);
                    Drawable top = getResources().getDrawable(R.drawable.sanjiao_top_icon);
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    mOptions2_tv.setCompoundDrawables(null, null, top, null);
                }

                break;
            case R.id.cancel:
                mLl_time.setVisibility(View.GONE);
//更换选择时间字体
                date = "";
                mOptions2_tv.setText("时间筛选");
//               刷新
                if (null != mRefreshLayout) {
                    mRefreshLayout.autoRefresh();
                }
                break;
            case R.id.set:
                mLl_time.setVisibility(View.GONE);
//更换选择时间字体
                int monthCurrent = month.getCurrentItem() + 1;
                String monthS = monthCurrent + "";
                if (monthCurrent < 10) {
                    monthS = "0" + monthS;
                }
                String timeChoosed = (year.getCurrentItem() + minYear) + "-" + monthS;
                mOptions2_tv.setText(timeChoosed);
                // Stored date is the same year-month text shown on the label.
                date = timeChoosed;
//               刷新
                if (null != mRefreshLayout) {
                    mRefreshLayout.autoRefresh();
                }
                break;
        }
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem();//年
            int n_month = month.getCurrentItem() + 1;//月
        }
    };

    BSPopupWindowsTitle.TreeCallBack option1Callback = new BSPopupWindowsTitle.TreeCallBack() {
        @Override
        public void callback(TreeVO accountTree) {
            Logger.i(new Gson().toJson(accountTree));
            // The chosen search id is stored as text in type and used from the next request on;
            // autoRefresh restarts the list at page 1.
            type = accountTree.getSearchId() + "";
            mOptions1_tv.setText(accountTree.getName());
//            初始化数据
            if (null != mRefreshLayout) {
                mRefreshLayout.autoRefresh();
            }

        }
    };

}
