/*
 * Lists the available promotion types and opens the matching setup screen for the tapped one.
 * initData fetches the list through PostApi.leftActivityList, stores it in the list field and
 * hands it to the adapter. The click listener reads from that same field, so a tap uses whichever
 * list the last successful request stored. Pull-to-refresh closes its animation after a fixed 1500
 * ms delay and calls initData again, which also sets the click listener anew.
 */
package com.bs.fdwm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.shop.ManJianActivity;
import com.bs.fdwm.activity.shop.ManZengActivity;
import com.bs.fdwm.activity.shop.XiaDanFanJuanActivity;
import com.bs.fdwm.activity.shop.XinKeLiJianActivity;
import com.bs.fdwm.activity.shop.ZhiKouActivity;
import com.bs.fdwm.adapter.ShopLeftAdapter;
import com.bs.fdwm.bean.ActivityBean;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * @description 优惠活动左边列表界面
 */
public class EventsTypeFragment extends BaseFragment {
    private RecyclerView mRv;
    private ShopLeftAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Last list received from the server; the click handler reads it by position, so it has to
     * match the rows the adapter shows.
     */
    private List<ActivityBean.DataBean.ListBean> list;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_events_list, null, false);
        mRefreshLayout = fragmentView.findViewById(R.id.refreshLayout);
        mRv = fragmentView.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ShopLeftAdapter();
        mRv.setAdapter(adapter);
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // The animation end is scheduled by time, not by the request finishing, so it closes
            // after 1.5 s whether the response comes sooner or later.
            refreshlayout.finishRefresh(1500);
            initData();
        });
        return fragmentView;
    }

    @Override
    public void initData() {
        PostApi.leftActivityList(new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                ActivityBean activityBean = new Gson().fromJson(response.body(), ActivityBean.class);
                // The field and the adapter data are replaced together, so a tapped position
                // points at the same item in both.
                list = activityBean.getData().getList();
                adapter.setNewData(list);
            }

            @Override
            public void noNet() {

            }
        });

        // Set after the request is sent rather than inside Success, so it exists even before any
        // data arrives; each initData call replaces the previous listener.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The server typeid becomes a local index: "1"→0, "2"→1, "3"→2, "5"→3, "6"→4. Any
                // other value, such as "4", leaves i at -1, and the tap opens nothing.
                String typeid = list.get(position).getTypeid();
                int i = -1;
                switch (typeid) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "5":
                        i = 3;
                        break;
                    case "6":
                        i = 4;
                        break;
                }
                // Every branch passes the same three extras from the tapped row (typeid, title and
                // activity_des); only the target Activity differs.
                switch (i) {
                    case 0: {
                        Intent intent = new Intent(mActivity, ManJianActivity.class);
                        intent.putExtra("typeid", list.get(position).getTypeid());
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("activity_des", list.get(position).getActivity_des());
                        startActivity(intent);
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent(mActivity, ManZengActivity.class);
                        intent.putExtra("typeid", list.get(position).getTypeid());
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("activity_des", list.get(position).getActivity_des());
                        startActivity(intent);
                    }
                    break;
                    case 2: {
                        Intent intent = new Intent(mActivity, XinKeLiJianActivity.class);
                        intent.putExtra("typeid", list.get(position).getTypeid());
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("activity_des", list.get(position).getActivity_des());
                        startActivity(intent);
                    }
                    break;
                    case 3: {
                        Intent intent = new Intent(mActivity, ZhiKouActivity.class);
                        intent.putExtra("typeid", list.get(position).getTypeid());
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("activity_des", list.get(position).getActivity_des());
                        startActivity(intent);
                    }
                    break;

                    // Reached only for typeid "6".
                    case 4: {
                        //先下单后返卷
                        Intent intent = new Intent(mActivity, XiaDanFanJuanActivity.class);
                        intent.putExtra("typeid", list.get(position).getTypeid());
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("activity_des", list.get(position).getActivity_des());
                        startActivity(intent);
                    }
                    break;

                }
            }
        });
    }
}
