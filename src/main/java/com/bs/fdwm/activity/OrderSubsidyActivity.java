/*
 * Lists the subsidy orders of one bill, ten per page, with pull-to-refresh and load-more.
 * actionToActivity packs the bill id and the isApplet flag, and initView reads them and runs the
 * first refresh. refresh resets page to 1, while load-more increments it before calling request.
 * Success fills the order count and amount header, replaces rows on page 1 or appends them, and
 * enables load-more only when rows came back. onFinish steps the page back for a page that did not
 * load, toggles the empty view and stops both spinners.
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
import com.bs.fdwm.adapter.OrderSubsidyAdapter;
import com.bs.fdwm.bean.OrderSubsidyListVO;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderSubsidyActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;

    private LinearLayout mLlTop;
    private TextView mTvOrderCount;
    private TextView mTvOrderMoney;

    private RecyclerView mRecycler;

    private TextView mTvEmpty;

    private OrderSubsidyAdapter mAdapter;

    private String billId;
    private boolean isApplet;

    /**
     * One-based page number, read by the callbacks when the response arrives.
     */
    private int page = 1;

    public static Intent actionToActivity(Context mContext, String billId, boolean isApplet) {
        Intent intent = new Intent(mContext, OrderSubsidyActivity.class);
        intent.putExtra("billId", billId);
        intent.putExtra("isApplet", isApplet);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_order_subsidy);
        mBase_title_tv.setText(R.string.order_subsidy_title);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mLlTop = findViewById(R.id.ll_top);
        mTvOrderCount = findViewById(R.id.tv_order_count);
        mTvOrderMoney = findViewById(R.id.tv_order_money);
        mRecycler = findViewById(R.id.recycler);
        mTvEmpty = findViewById(R.id.tv_empty);
        Intent intent = getIntent();
        billId = intent.getStringExtra("billId");
        isApplet = intent.getBooleanExtra("isApplet", false);

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderSubsidyAdapter();
        mRecycler.setAdapter(mAdapter);
        refresh();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request, and onFinish steps it back when nothing was
            // loaded.
            page++;
            request();
        });
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    private void refresh() {
        page = 1;
        request();
    }

    private void request() {
        // The argument order differs from the settlement list: bill id, page, page size of 10,
        // then the isApplet flag.
        PostApi.subsidiesBillOrders(billId,  page + "", 10 + "", isApplet, new StringCallback(this) {
            /**
             * Set once the page's records are in; a later page that ends without them is asked
             * for again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void Success(Response<String> response) {
                OrderSubsidyListVO data = new Gson().fromJson(response.body(),
                        OrderSubsidyListVO.class);
                // Only the inner data is null-checked; the outer object is read directly.
                if (data.data != null) {
                    loaded = true;
                    mTvOrderCount.setText(getString(R.string.order_subsidy_order) + data.data.order_count);
                    mTvOrderMoney.setText(getString(R.string.order_subsidy_amount) + data.data.order_money);
                    mLlTop.setVisibility(View.VISIBLE);
                    // Page 1 replaces all rows, so a refresh drops every page loaded earlier.
                    if (page == 1) {
                        mAdapter.setNewData(data.data.list);
                    } else {
                        mAdapter.addData(data.data.list);
                    }
                    // A page with no rows turns load-more off; a full page of 10 leaves it on.
                    if (data.data.list != null && data.data.list.size() > 0) {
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
                // Also covers a response whose data is null. For example, a failed page 2 resets
                // page to 1.
                if (!loaded && page > 1) {
                    page--;
                }
                // The empty view depends on every row in the adapter, not only on this page.
                if (mAdapter.getData().size() == 0) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
