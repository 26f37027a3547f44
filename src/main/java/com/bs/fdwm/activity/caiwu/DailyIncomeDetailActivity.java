/*
 * Shows one day's bill entries in two tabs, where the left tab sends type "1" and the right tab
 * sends type "2" to PostApi.getBillsDesc in pages. The date extra drives every request; when it is
 * empty nothing is ever loaded. setTabOptions recolours the tabs, sets type and reloads page 1,
 * pull-to-refresh reloads page 1, and load-more advances currentPage. Each response fills both tab
 * totals and the big sum for the selected tab, then replaces the rows on page 1 or appends them on
 * later pages. onFinish steps currentPage back when a later page never arrived.
 */
package com.bs.fdwm.activity.caiwu;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.DailyIncomeDetailAdapter;
import com.bs.fdwm.bean.BillsDescBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.utils.StringUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/*
* 日账单明细
 */
@Deprecated
public class DailyIncomeDetailActivity extends BaseActivity {
    /**
     * One-based page number, raised before a load-more request and lowered again in onFinish if
     * that page failed.
     */
    private int currentPage = 1;
    private DailyIncomeDetailAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerview;

    private TextView mTv_title;
    private TextView mTv_sum_money;
    private String date = "";

    private LinearLayout ll_no_data;
    /**
     * Request type for the selected tab: "1" for left, "2" for right.
     */
    private String type = "1";

    private TextView tv_tab_title_left;
    private TextView tv_tab_price_left;
    private TextView tv_tab_line_left;

    private TextView tv_tab_title_right;
    private TextView tv_tab_price_right;
    private TextView tv_tab_line_right;

    private List<BillsDescBean.DataBean.ListBean> dataList = new ArrayList<>();

    /**
     * Chooses whether the left or the right total goes into the big sum text.
     */
    private boolean isSelectedleft = true;

    /**
     * Integer and fraction parts of each formatted total, split at the dot.
     */
    private String[] splitleft;
    private String[] splitright;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_daily_income_detail);

        mBase_title_tv.setText(R.string.bills);

        mTv_title = findViewById(R.id.tv_title);
        mTv_sum_money = findViewById(R.id.tv_sum_money);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        ll_no_data = findViewById(R.id.ll_no_data);

        tv_tab_title_left = findViewById(R.id.tv_tab_title_left);
        tv_tab_price_left = findViewById(R.id.tv_tab_price_left);
        tv_tab_line_left = findViewById(R.id.tv_tab_line_left);
        tv_tab_title_right = findViewById(R.id.tv_tab_title_right);
        tv_tab_price_right = findViewById(R.id.tv_tab_price_right);
        tv_tab_line_right = findViewById(R.id.tv_tab_line_right);

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new DailyIncomeDetailAdapter();
        recyclerview.setAdapter(mAdapter);
        recyclerview.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        // If the extra is missing or empty, the isEmpty check in initInfo stops every load.
        date = getIntent().getStringExtra("date");
        mTv_title.setText(date + getResources().getText(R.string.day_bill));

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            initInfo(currentPage);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            currentPage++;
            initInfo(currentPage);

        });


        // Placeholder sum shown until the first response arrives.
        StringUtils.setTextTwoBefore(this, mTv_sum_money, "0", ".00P", R.color.colorBlack, 3);
        // Selecting the left tab also makes the first request, since processLogic does nothing.
        setTabOptions(true, false);
    }

    /**
     * The right branch runs second, so passing true for both ends on the right tab. Passing false
     * for both only reloads page 1 with the current type.
     */
    private void setTabOptions(boolean selectLeft, boolean selectRight) {
        if (selectLeft) {
            isSelectedleft = true;
            tv_tab_title_left.setTextColor(getResources().getColor(R.color.colorGreen));
            tv_tab_price_left.setTextColor(getResources().getColor(R.color.colorGreen));
            tv_tab_line_left.setVisibility(View.VISIBLE);
            tv_tab_title_right.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_tab_price_right.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_tab_line_right.setVisibility(View.GONE);
            type = "1";
        }
        if (selectRight) {
            isSelectedleft = false;
            tv_tab_title_right.setTextColor(getResources().getColor(R.color.colorGreen));
            tv_tab_price_right.setTextColor(getResources().getColor(R.color.colorGreen));
            tv_tab_line_right.setVisibility(View.VISIBLE);
            tv_tab_title_left.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_tab_price_left.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_tab_line_left.setVisibility(View.GONE);
            type ="2";
        }
        // A tab switch always starts again from the first page.
        currentPage = 1;
        initInfo(currentPage);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rl_tab_left).setOnClickListener(v -> setTabOptions(true, false));
        findViewById(R.id.rl_tab_right).setOnClickListener(v -> setTabOptions(false, true));
    }

    /**
     * The callback keeps its own page, so onFinish can compare it with whatever currentPage is by
     * then.
     */
    private void initInfo(int page) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        PostApi.getBillsDesc("" + page, type, date, new MyStringCallback(mActivity) {
            /**
             * Set once the page's rows are in; a later page that ends without them is asked for
             * again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void Success(com.lzy.okgo.model.Response<String> response) {
                BillsDescBean billsDescBean = new Gson().fromJson(response.body(), BillsDescBean.class);
                // Resets the big sum before the new totals are set.
                StringUtils.setTextTwoBefore(mActivity, mTv_sum_money, "0", ".00P", R.color.colorBlack, 3);
                // parseDouble throws on a null or non-numeric total. Success then stops here and
                // loaded stays false. The split needs a dot in the formatted text, e.g. "12.50" is
                // shown as "12" and ".50".
                String price_left = StringUtils.getDouble2(Double.parseDouble(billsDescBean.getData().getNormal_total()));
                splitleft = price_left.split("\\.");
                StringUtils.setTextTwoBeforeNoColor(mActivity,
                        tv_tab_price_left, splitleft[0], "." + splitleft[1], 1.5f);

                String price_right = StringUtils.getDouble2(Double.parseDouble(billsDescBean.getData().getRefund_total()));
                splitright = price_right.split("\\.");
                StringUtils.setTextTwoBeforeNoColor(mActivity,
                        tv_tab_price_right, splitright[0], "." + splitright[1], 1.5f);

                if(isSelectedleft){
                    StringUtils.setTextTwoBefore(mActivity, mTv_sum_money, splitleft[0], "." + splitleft[1],
                            R.color.colorBlack, 3);
                }else{
                    StringUtils.setTextTwoBefore(mActivity, mTv_sum_money, splitright[0], "." + splitright[1],
                            R.color.colorBlack, 3);
                }



                List<BillsDescBean.DataBean.ListBean> list = billsDescBean.getData().getList();
                if (page == 1) {
                    recyclerview.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    // An empty first page does not clear dataList. The recycler is hidden instead,
                    // so the old rows stay in the adapter out of sight.
                    if (list.size() > 0) {
                        dataList.clear();
                        dataList.addAll(list);
                        mAdapter.setNewData(dataList);
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);

                    }
                } else {
                    if (list.size() > 0) {
                        baseHasData();
                        mAdapter.addData(list);
                    } else {
                        // An empty later page still counts as loaded, so currentPage stays on it
                        // and the next load-more asks for the page after.
                        showToast("没有更多了");
                    }
                }
                loaded = true;
            }

            @Override
            public void noNet() {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Rolls back only if this request's page is still current. For example, a failed
                // load-more of page 3 sets currentPage back to 2, so the next load-more asks for 3
                // again. If a tab switch has already reset it to 1, it is left alone.
                if (!loaded && page > 1 && currentPage == page) {
                    currentPage--;
                }
                // Either gesture may have started the request, so both indicators are stopped.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }


}
