/*
 * Shows a paged order list like the cancelled-order fragment, but its second request argument is
 * "1" instead of "2". It also loads page 1 from initData, so it fills itself without waiting for a
 * refresh. Pull-to-refresh resets page to 1, and load-more increments it before calling
 * loadOrderList. The response's rows replace the adapter data on page 1 and are appended on later
 * pages. Its activity-level receiver reacts to the shared UPDAPE_TIME_FROM_TAB_TWO broadcast only
 * when position is 0, storing the date and keyword and refetching from page 1.
 */
package com.bs.fdwm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.OrderAdapter;
import com.bs.fdwm.bean.OrderListVO;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CompletedOrderFragment extends BaseFragment {

    private RecyclerView mRv;
    private SmartRefreshLayout mRefreshLayout;
    private OrderAdapter adapter;
    private List<OrderListVO.OrderList.Order> list;
    private TextView mTv_noinfo;
    /**
     * Current page, starting at 1. Each load-more raises it before the request, and refresh or a
     * filter broadcast resets it.
     */
    private int page=1;
    private String date="";
    /**
     * Keyword filter sent with every request. The broadcast may set it, or date, to null if the
     * extra is absent.
     */
    private String keyword="";
    private MyReceiver myReceiver;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null, false);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRv = view.findViewById(R.id.rv);
        mTv_noinfo= view.findViewById(R.id.tv_empty);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new OrderAdapter();
        mRv.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(layout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            loadOrderList();
        });
        // Load-more stays unavailable while the rows are shorter than the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        righistBd();
        return view;
    }

    private void refresh() {
        page=1;
        loadOrderList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that righistBd registered on the activity. Without this, the
        // activity would keep delivering broadcasts to this destroyed fragment.
        mActivity.unregisterReceiver(myReceiver);
    }

    private void righistBd() {
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDAPE_TIME_FROM_TAB_TWO");
        mActivity.registerReceiver(myReceiver, filter);
    }

    @Override
    public void initData() {
        loadOrderList();
    }

    private void loadOrderList() {
        // Reset first so onFinish sees an empty list when the request fails. It then clears page 1
        // or appends nothing.
        list = new ArrayList<>();
        PostApi.getOrderLists("2", "1", page+"",date,keyword, new StringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                OrderListVO vo = new Gson().fromJson(response.body(), OrderListVO.class);
                list = vo.data.list;
                // Once the server's count matches the page just loaded, load-more is disabled. For
                // example, count "2" after page 2 ends paging, while count "5" leaves it enabled.
                if(Integer.parseInt(vo.data.count)==page) {
                    mRefreshLayout.setEnableLoadMore(false);
                }else {
                    mRefreshLayout.setEnableLoadMore(true);

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // A fresh page 1 replaces old rows; any higher page is appended after them.
                if(page==1)
                    adapter.setNewData(list);
                else
                    adapter.addData(list);

                // The empty hint depends on the adapter's total rows, not on this page's list, so
                // an empty later page keeps it hidden.
                if (adapter.getData().size()==0)
                    mTv_noinfo.setVisibility(View.VISIBLE);
                else mTv_noinfo.setVisibility(View.GONE);

                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void noNet() {

            }
        });
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("UPDAPE_TIME_FROM_TAB_TWO")){

                int pos=intent.getIntExtra("position",-1);

                // Position 0 selects this list. The cancelled-order fragment uses 1, and a missing
                // extra defaults to -1, which matches neither.
                if(pos==0) {

                    date = intent.getStringExtra("date");
                    keyword = intent.getStringExtra("keyword");
                    refresh();

                }
            }
        }
    }
}
