/*
 * Lists activities from a single unpaged request in a vertical list with dividers, showing an
 * empty hint when nothing comes back. initData is the only loader. It runs whenever the base class
 * reports the fragment visible, on pull-to-refresh, and when a REFRESH_UI_FROM_ADAPTER broadcast
 * reaches the host activity. The receiver is registered while the view is built and unregistered
 * in onDestroy. Each load replaces every row with the response's list.
 */
package com.bs.fdwm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.ShopRightAdapter;
import com.bs.fdwm.bean.ActivityBean;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CreatedEventsFragment extends BaseFragment {

    private RecyclerView mRv;
    private TextView mTv_noinfo;
    private SmartRefreshLayout mRefreshLayout;
    private ShopRightAdapter adapter;
    private List<ActivityBean.DataBean.ListBean> list;
    private MyReceiver myReceiver;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_list, null, false);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRv = view.findViewById(R.id.rv);
        mTv_noinfo = view.findViewById(R.id.tv_empty);

        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ShopRightAdapter();
        mRv.setAdapter(adapter);

        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRefreshLayout.setOnRefreshListener(layout -> {
            // The spinner is closed on a fixed 1500 ms delay rather than when the request ends,
            // because onFinish below never calls finishRefresh.
            layout.finishRefresh(1500);
            initData();
        });
        righistBd();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(myReceiver);
    }

    private void righistBd() {
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_UI_FROM_ADAPTER");
        mActivity.registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible the whole list is requested again, so returning
        // to it always refetches.
        initData();
    }

    @Override
    public void initData() {

        // Starts empty so that, if Success never runs, onFinish clears the rows and shows the
        // empty hint.
        list = new ArrayList<>();
        PostApi.getActivitysList(new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                ActivityBean bean = new Gson().fromJson(response.body(), ActivityBean.class);
                list = bean.getData().getList();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // setNewData, never addData, because every request returns the complete list.
                adapter.setNewData(list);

                if (list.size() == 0)
                    mTv_noinfo.setVisibility(View.VISIBLE);
                else
                    mTv_noinfo.setVisibility(View.GONE);
            }

            @Override
            public void noNet() {

            }
        });
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action triggers a full reload; no extras are read.
            if (intent.getAction().equals("REFRESH_UI_FROM_ADAPTER")) {
                initData();
            }
        }
    }
}
