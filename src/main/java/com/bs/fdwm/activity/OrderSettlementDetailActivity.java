/*
 * Lists the orders behind one unsettled bill date, ten per page, with pull-to-refresh and
 * load-more. actionToActivity packs the date and the isApplet flag, and initView reads them back
 * before the first refresh. refresh resets page to 1 and calls request; load-more increments page
 * first. The Success handler fills the header totals, replaces or appends rows and enables
 * load-more only when the page returned rows. onFinish undoes the page step for a page that did
 * not load, toggles the empty view and stops both spinners. Tapping a row opens
 * OrderDetailActivity for that order.
 */
package com.bs.fdwm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.OrderSettlementRecordAdapter;
import com.bs.fdwm.bean.OrderSettlementDetailVO;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderSettlementDetailActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;

    private LinearLayout mLlTop;
    private TextView mTvDate;
    private TextView mTvOrderCount;
    private TextView mTvOrderMoney;

    private RecyclerView mRecycler;

    private TextView mTvEmpty;

    private OrderSettlementRecordAdapter mAdapter;

    private String date;
    private boolean isApplet;

    /**
     * One-based page number, shared by refresh, load-more and the callbacks that read it when the
     * response arrives.
     */
    private int page = 1;

    /**
     * Callers start the returned intent themselves; the extra keys must match those read in
     * initView.
     */
    public static Intent actionToActivity(Context mContext, String date, boolean isApplet) {
        Intent intent = new Intent(mContext, OrderSettlementDetailActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("isApplet", isApplet);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_order_settlement_detail);
        mBase_title_tv.setText(R.string.order_settlement_detail_title);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mLlTop = findViewById(R.id.ll_top);
        mTvDate = findViewById(R.id.tv_date);
        mTvOrderCount = findViewById(R.id.tv_order_count);
        mTvOrderMoney = findViewById(R.id.tv_order_money);
        mRecycler = findViewById(R.id.recycler);
        mTvEmpty = findViewById(R.id.tv_empty);
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        isApplet = intent.getBooleanExtra("isApplet", false);

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderSettlementRecordAdapter();
        mRecycler.setAdapter(mAdapter);
        refresh();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request, and onFinish steps it back if nothing was
            // loaded.
            page++;
            request();
        });
        // Load-more is not offered while the list does not fill the screen, so a short first page
        // needs no extra request.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter at the tapped position, so it reflects the
                // rows currently shown.
                OrderSettlementDetailVO.Record model = mAdapter.getItem(position);
                Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                intent.putExtra("order_id", model.order_id);
                mActivity.startActivity(intent);
            }
        });
    }

    private void refresh() {
        page = 1;
        request();
    }

    private void request() {
        // Page and page size go out as strings, and the page size is fixed at 10.
        PostApi.unsettleBillOrders(date, isApplet, page + "", 10 + "", new StringCallback(this) {
            /**
             * Set once the page's records are in; a later page that ends without them is asked
             * for again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void Success(Response<String> response) {
                OrderSettlementDetailVO.OrderSettlementDetail data = new Gson().fromJson(response.body(),
                        OrderSettlementDetailVO.class).data;
                if (data != null) {
                    loaded = true;
                    mTvDate.setText(data.date);
                    mTvOrderCount.setText(getString(R.string.order_settlement_order) + data.count);
                    mTvOrderMoney.setText(getString(R.string.order_settlement_amount) + data.money);
                    mLlTop.setVisibility(View.VISIBLE);
                    // Page 1 replaces the rows. A pull-to-refresh after three loaded pages
                    // therefore drops the earlier 30 rows and shows only the fresh first ten.
                    if (page == 1) {
                        mAdapter.setNewData(data.list);
                    } else {
                        mAdapter.addData(data.list);
                    }
                    // Only an empty or missing list turns load-more off. A full last page of 10
                    // rows leaves it on, so the next load-more returns nothing and then disables
                    // it.
                    if (data.list != null && data.list.size() > 0) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void noNet() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Covers both a failed request and a response without data. For example, if page 3
                // fails, page drops back to 2.
                if (!loaded && page > 1) {
                    page--;
                }
                // The empty view depends on every row loaded so far, not only on this page.
                if (mAdapter.getData().size() == 0) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }
                // Both spinners are stopped, because the same request serves refresh and
                // load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
