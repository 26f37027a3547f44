/*
 * Shows a paged list of bill entries for the date and type handed to newInstance. refresh puts up
 * a loading view, resets pageInfo and calls request; load-more calls request directly. request
 * fetches pageInfo's current page and advances it only after a successful response. Page 1
 * replaces the adapter rows and later pages append, while a page under 10 rows marks the end. A
 * network failure goes to loadError, which shows an error view on the first page or stops paging
 * on later ones.
 */
package com.bs.fdwm.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.news.BaseFragment;
import com.bs.fdwm.adapter.DailyIncomeDetailAdapter;
import com.bs.fdwm.bean.BillsDescBean;
import com.bs.fdwm.bean.PageInfo;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class DailyIncomeDetailFragment extends BaseFragment {

    private String date;
    private String type;

    private PageInfo pageInfo = new PageInfo();
    private DailyIncomeDetailAdapter mAdapter;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private View mEmptyView;
    private View mLoadingView;
    private View mErrorView;

    /**
     * date and type go into the arguments bundle, not constructor fields, so they survive the
     * system recreating the fragment; initView reads them back.
     */
    public static DailyIncomeDetailFragment newInstance(String date, String type) {
        DailyIncomeDetailFragment fragment = new DailyIncomeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isApplyEventBus() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_daily_income_detail;
    }

    @Override
    protected void initView() {
        // The bundle comes from newInstance, so the fragment has to be created through it.
        Bundle bundle = getArguments();
        date = bundle.getString("date");
        type = bundle.getString("type");

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DailyIncomeDetailAdapter();
        mRecycler.setAdapter(mAdapter);
        // The adapter's own load-more is off because SmartRefreshLayout's load-more listener
        // drives paging here.
        mAdapter.setEnableLoadMore(false);

        // Three placeholders are inflated once and swapped in as the adapter's empty view for the
        // empty, loading and error states.
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, mRecycler, false);
        mLoadingView = getLayoutInflater().inflate(R.layout.layout_loading, mRecycler, false);
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error, mRecycler, false);
    }

    @Override
    protected void initData() {
        refresh();
    }

    @Override
    protected void initListener() {
        // Uses mRefreshLayout, so initView must already have assigned it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> request());
    }

    private void refresh() {
        // Shown while the first page loads, until request swaps in the rows or the empty view.
        mAdapter.setEmptyView(mLoadingView);
        pageInfo.reset();
        request();
    }

    private void request() {
        // Captured as a final local so the callback branches on the page that was requested,
        // whatever pageInfo holds when the response arrives.
        final int page = pageInfo.getPage();
        PostApi.getBillsDesc(page + "", type, date, new MyStringCallback(getActivity()) {
            @Override
            public void Success(Response<String> response) {
                List<BillsDescBean.DataBean.ListBean> list = new Gson().fromJson(response.body(),
                        BillsDescBean.class).getData().getList();

                if (page == 1) {
                    if (list.size() == 0) {
                        mAdapter.setEmptyView(mEmptyView);
                    }
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }

                // Fewer than 10 rows means the last page. For example, 7 rows on page 2 stops
                // load-more, while exactly 10 leave it on, and the next page may come back empty.
                if (list.size() < 10) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                // Advanced only on success, so a failed load-more asks for the same page again.
                pageInfo.setPage(page + 1);
            }

            @Override
            public void noNet() {
                loadError(page);
            }

            @Override
            public void onFinish() {
                // Finishes both animations because this callback serves refresh and load-more
                // alike.
                super.onFinish();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    private void loadError(int page) {
        // On page 1 the rows are cleared and the error view shown, and no-more-data is reset so
        // paging can resume later. On later pages the loaded rows stay and paging simply stops.
        if (page == 1) {
            mAdapter.setEmptyView(mErrorView);
            mAdapter.setNewData(null);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void loadNoData(int page) {
        if (page == 1) {
            mAdapter.setEmptyView(mEmptyView);
            mAdapter.setNewData(null);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
