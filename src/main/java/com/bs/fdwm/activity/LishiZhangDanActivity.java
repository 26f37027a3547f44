/*
 * Shows the paged history of bills in a list grouped under sticky month headers, with
 * pull-to-refresh and load-more. Every refresh, including the automatic one on each resume, sets
 * currentPage to 1 and calls initInfo. Each load-more advances currentPage and calls initInfo with
 * the new page. initInfo fetches that page and parses it with Gson. Page 1 replaces dataList and
 * the adapter contents, and later pages are appended to the adapter. The sticky decoration reads
 * each row's month from dataList, so headers and loader share that list.
 */
package com.bs.fdwm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.ZdXdAdapter;
import com.bs.fdwm.bean.HistoryOrderBean;
import com.bs.fdwm.utils.DensityUtil;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LishiZhangDanActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private TextView mTv_sticky_header_view;
    /**
     * Rows behind the month headers. Page 1 clears and refills it and hands it to the adapter, and
     * getGroupName indexes it by adapter position.
     */
    List<HistoryOrderBean.DataBean.ListBean> dataList = new ArrayList<>();
    private ZdXdAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_lishi_zhang_dan);
        mBase_title_tv.setText(R.string.tabfour_15);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        mTv_sticky_header_view = findViewById(R.id.tv_sticky_header_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRefreshLayout != null){
            // Starts the refresh animation and fires the refresh listener, so page 1 is reloaded
            // every time the screen comes back to the front. The null check skips this when the
            // view lookup found nothing.
            mRefreshLayout.autoRefresh();
        }

    }

    /**
     * Page last asked for, counting from 1. Refresh sets it to 1, and load-more increments it
     * before the request is sent.
     */
    private int currentPage = 1;
    private void initInfo(final int page) {
        // Each call builds a new callback, so its loaded flag tracks only this one request.
        PostApi.getHistoryBills("" + page, new MyStringCallback(mActivity) {
            /**
             * Set once the page's rows are in; a later page that ends without them is asked for
             * again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void Success(Response<String> response) {
                HistoryOrderBean bean = new Gson().fromJson(response.body(), HistoryOrderBean.class);
                HistoryOrderBean.DataBean data = bean.getData();
                List<HistoryOrderBean.DataBean.ListBean> list = data.getList();
                // Page 1 replaces everything. An empty first page shows the no-data state instead
                // of rows.
                if(page ==1){
                    if (list.size() > 0){
                        baseHasData();
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.setNewData(dataList);
                    }else {
                        baseNoData();
                    }
                }else {
                    // Later pages are appended. An empty one only shows a toast, and currentPage
                    // stays at that page.
                    if (list.size() > 0){
                        baseHasData();
                        adapter.addData(list);
                    }else {
                        showToast("没有更多了");
                    }
                }
                loaded = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only a later page that never reached loaded is rolled back, and only if no newer
                // refresh or load-more has moved currentPage since. Example: load-more moves
                // currentPage from 2 to 3 and the request fails, so currentPage returns to 2. If a
                // refresh had meanwhile set it to 1, then 1 != 3 and it stays 1.
                if (!loaded && page > 1 && currentPage == page) {
                    currentPage--;
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        StickyDecoration decoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Rows with the same month share one header. A position outside dataList gets
                // null.
                if (dataList.size() > position && position > -1) {
                    return dataList.get(position).getMonth();
                }
                return null;
            }
        })
                .setGroupBackground(getResources().getColor(R.color.colorViewBg))
                .setGroupHeight(DensityUtil.dip2px(this, 35))
                .setDivideColor(getResources().getColor(R.color.colorViewBg))
                .setDivideHeight(DensityUtil.dip2px(this, 1))
                .setGroupTextColor(Color.BLACK)
                .setGroupTextSize(DensityUtil.sp2px(this, 15))
                .setTextSideMargin(DensityUtil.dip2px(this, 10))
                .build();

        // The adapter is created here, so initInfo's Success needs setListener to have run before
        // any response arrives.
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ZdXdAdapter();
        adapter.openLoadAnimation(2);
        mRv.setAdapter(adapter);
        mRv.addItemDecoration(decoration);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh indicator after 1500 ms, whatever the request below returns.
                refreshlayout.finishRefresh(1500 );
                currentPage = 1;
                initInfo(currentPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1500);
                // The page counter moves forward before the request. onFinish moves it back if
                // that page fails to load.
                currentPage ++;
                initInfo(currentPage);
            }
        });

    }

}
