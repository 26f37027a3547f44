/*
 * Pages the history bill list from PostApi.getHistoryBillList into a BillAdapter that holds
 * dataList from the start. ButterKnife fills mRefreshLayout and mRv, so bind must come after the
 * layout is set. setListener starts the first refresh. Page 1 clears dataList and later pages
 * append to it. Load-more is switched off once currentPage reaches the count in the response, and
 * a failed later page is stepped back in onFinish.
 */
package com.bs.fdwm.activity.caiwu;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.BillAdapter;
import com.bs.fdwm.bean.FinancialInfoVO;
import com.bs.fdwm.bean.HistoryBillVO;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/*
* 历史账单
 */

public class HistoryBillListActivity extends BaseActivity {

    private BillAdapter mAdapter;
    /**
     * Left package-visible so the view binding can assign these two fields.
     */
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRv;

    private List<FinancialInfoVO.FinancialInfo.BillList> dataList = new ArrayList<>();
    private int currentPage = 1;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_history_bill_list);
        // Binding needs the layout set just above; before that the views cannot be found.
        ButterKnife.bind(this);
        mBase_title_tv.setText(R.string.tabfour_15);

        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mRv.setHasFixedSize(true);
        mAdapter = new BillAdapter();
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        // The adapter keeps this same list, so later changes only need notifyDataSetChanged.
        mAdapter.setNewData(dataList);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Closes the load-more footer after 1500 ms even if the request is slow; onFinish also
            // closes it.
            refreshLayout.finishLoadMore(1500);
            currentPage++;
            initInfo();
        });
        // The first load happens here because processLogic is empty.
        refresh();
    }

    private void refresh() {
        // Turns load-more back on, since reaching the last page turned it off.
        mRefreshLayout.setEnableLoadMore(true);
        currentPage = 1;
        initInfo();
    }

    private void initInfo() {
        PostApi.getHistoryBillList( "" + currentPage, new MyStringCallback(mActivity) {
            /**
             * Set once the page's rows are in; a later page that ends without them is asked for
             * again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void Success(Response<String> response) {
                HistoryBillVO historyBillVO = new Gson().fromJson(response.body(), HistoryBillVO.class);
                // Only code "200" counts as a loaded page. Any other code leaves loaded false, so
                // onFinish steps a later page back.
                if ("200".equals(historyBillVO.code)) {
                    loaded = true;
                    List<FinancialInfoVO.FinancialInfo.BillList> list = historyBillVO.data.list;
                    if (currentPage == 1) {
                        dataList.clear();
                        if (list.size() == 0) {
                            baseNoData();
                        }
                    }
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();

                    // count is compared as a number of pages, e.g. with count 3, reaching page 3
                    // turns load-more off.
                    if (currentPage >= historyBillVO.data.count) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }

                } else {
                    // A failed first page shows the no-data state. A failed later page keeps the
                    // rows already shown.
                    if (currentPage == 1) {
                        baseNoData();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Lowers the page that never arrived, so the next load-more asks for it again.
                if (!loaded && currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
