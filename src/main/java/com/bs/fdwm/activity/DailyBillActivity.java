/*
 * Shows the per-day breakdown of one bill: the bill id and the isApplet flag arrive in the
 * launching Intent, refresh fetches the days once, and tapping a day opens its settlement detail.
 * actionToActivity builds that Intent, and its extra keys must match the ones read in initView.
 */
package com.bs.fdwm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.DailyBillAdapter;
import com.bs.fdwm.bean.DailyBillListVo;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 每日账单
 */
public class DailyBillActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private TextView mTvEmpty;

    private String billId;
    private boolean isApplet;

    private DailyBillAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_daily_bill);

        mBase_title_tv.setText(R.string.daily_bill);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler);
        mTvEmpty = findViewById(R.id.tv_empty);

        Intent intent = getIntent();
        billId = intent.getStringExtra("billId");
        // Defaults to false when the caller omits the extra.
        isApplet = intent.getBooleanExtra("isApplet", false);

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DailyBillAdapter();
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        refresh();
    }

    @Override
    protected void setListener() {
        // Pull-to-refresh and load-more are both off, so the list is loaded only once, from
        // initView.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DailyBillListVo.DailyBill bean = mAdapter.getItem(position);
            // Passes the tapped day and the same isApplet flag on, so the detail screen queries
            // the same kind of bill.
            startActivity(OrderSettlementDetailActivity.actionToActivity(mActivity, bean.days, isApplet));
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void refresh() {
        PostApi.historyBillDays(billId, isApplet, new StringCallback(this) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                DailyBillListVo vo = new Gson().fromJson(response.body(), DailyBillListVo.class);
                // A null result leaves the adapter's existing data in place instead of clearing
                // it.
                if (vo != null) {
                    mAdapter.setNewData(vo.data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Runs after success or failure, so the empty text also shows when the first
                // request fails and the adapter is still empty.
                if (mAdapter.getData().size() == 0) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }

                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Pairs with initView: "billId" and "isApplet" are the keys read there.
     */
    public static Intent actionToActivity(Context context, String billId, boolean isApplet) {
        Intent intent = new Intent(context, DailyBillActivity.class);
        intent.putExtra("billId", billId);
        intent.putExtra("isApplet", isApplet);
        return intent;
    }
}
