/*
 * Shows a paged list of special-deduction orders for one bill, ten rows per request. The factory
 * stores the type, bill id and applet flag as arguments, and initView reads them back before
 * loading the first page. Pull-to-refresh resets the page to 1, and load-more increments it; both
 * go through request. The request callback replaces or appends rows, posts the totals over
 * EventBus, and steps the page back when a later page returns no data.
 */
package com.bs.fdwm.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.news.BaseFragment;
import com.bs.fdwm.adapter.SpecialDeductionOrderAdapter;
import com.bs.fdwm.bean.SpecialDeductionOrderListVO;
import com.bs.fdwm.event.UpdateSpecialDedutionTabEvent;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class SpecialDeductionOrderFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private SpecialDeductionOrderAdapter mAdapter;
    private String type;
    private TextView mTvEmpty;
    private String billId;
    private boolean isApplet;
    private int page = 1;

    /**
     * Keeps the query values in the argument bundle so they survive fragment re-creation; initView
     * reads them back by the same key strings, so the keys must match.
     */
    public static SpecialDeductionOrderFragment newInstance(String type, String billId, boolean isApplet) {
        SpecialDeductionOrderFragment fragment = new SpecialDeductionOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("billId", billId);
        bundle.putBoolean("isApplet", isApplet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        type = getArguments().getString("type");
        billId = getArguments().getString("billId");
        isApplet = getArguments().getBoolean("isApplet");
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler);
        mTvEmpty = view.findViewById(R.id.tv_empty);

        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SpecialDeductionOrderAdapter();
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Loads the first page as soon as the views are bound.
        refresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_special_deduction_order;
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(layout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(layout -> {
            // Load-more advances the page before requesting; onFinish undoes the step if that
            // page's data never arrived.
            page++;
            request();
        });
        // Keeps load-more off while the list is shorter than the screen, so a short first page
        // does not pull page 2 on its own.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    protected void initData() {

    }

    private void refresh() {
        // Resetting to 1 makes Success replace the adapter's rows instead of appending to them.
        page = 1;
        request();
    }

    private void request() {
        // Each call gets a new callback, so its loaded flag starts false for every request;
        // Success and onFinish read the shared page field when the reply arrives, not the value
        // sent.
        PostApi.specialBillOrders(billId, page + "", "" + 10, type,isApplet,new StringCallback(getActivity()) {
            /**
             * Set once the page's records are in; a later page that ends without them is asked
             * for again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void Success(Response<String> response) {
                SpecialDeductionOrderListVO vo = new Gson().fromJson(response.body(), SpecialDeductionOrderListVO.class);
                SpecialDeductionOrderListVO.SpecialDeductionOrderList res = vo.data;
                if (res != null) {
                    loaded = true;
                    // Page 1 replaces the rows, for example after a pull-to-refresh; page 3
                    // appends to the rows from pages 1 and 2.
                    if (page == 1) {
                        mAdapter.setNewData(res.list);
                    } else {
                        mAdapter.addData(res.list);
                    }
                    // Totals are posted on every successful page, including appended ones.
                    EventBus.getDefault().post(new UpdateSpecialDedutionTabEvent(res.total_after, res.total_loss));
                    // An empty page turns load-more off; a refresh that returns rows turns it back
                    // on.
                    if (res.list != null && res.list.size() > 0) {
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
                // Example: load-more raises page from 2 to 3 and the reply has no data, so page
                // drops back to 2 and the next load-more asks for 3 again. Page 1 is never
                // decremented.
                if (!loaded && page > 1) {
                    page--;
                }
                // Runs after success or failure, so the empty label follows the adapter's current
                // rows either way.
                if (mAdapter.getData().size() == 0) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }
                // Both are called because the callback does not track whether a refresh or a
                // load-more started it.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });


    }

    @Override
    protected boolean isApplyEventBus() {
        return false;
    }
}
