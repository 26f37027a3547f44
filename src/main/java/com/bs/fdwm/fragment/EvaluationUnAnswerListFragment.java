/*
 * Shows the unanswered reviews in a paged, pull-to-refresh list, requested through
 * PostApi.getPingJia with "0" as the second argument. Refresh and load-more listeners move the
 * page counter, and initData fetches that page. It then maps each item to a Moment with an empty
 * reply and either replaces or appends the adapter data. An EventBus "refresh_comment" event is
 * the only outside trigger for a reload. Each successful page also broadcasts the overall,
 * dispatch and food scores.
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
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.EvaluationUnAnswerAdapter;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.Moment;
import com.bs.fdwm.bean.PingLunLeftBean;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 未回复的Fragment
 */
public class EvaluationUnAnswerListFragment extends BaseFragment {
    private RecyclerView mRv;
    private EvaluationUnAnswerAdapter adapter;
    /**
     * Next page to request: a refresh sets it to 1, load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_noinfo;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_events_list, null, false);
        mRefreshLayout = fragmentView.findViewById(R.id.refreshLayout);
        mRv = fragmentView.findViewById(R.id.rv);
        mTv_noinfo = fragmentView.findViewById(R.id.tv_empty);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new EvaluationUnAnswerAdapter();
        mRv.setAdapter(adapter);
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        // Guarded so that building the view a second time on the same instance does not register
        // with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            initData();
        });
        // The page is incremented before initData reads it; if the request fails, onError gives
        // the page back.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page++;
            initData();
        });
        return fragmentView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void initData() {
        // Page 1 clears the list before the request goes out, so old rows disappear during a
        // reload, and if the request fails onFinish finds an empty adapter and shows the empty
        // text.
        if (page == 1) {
            adapter.setNewData(new ArrayList<>());
        }
        PostApi.getPingJia(page + "", "0", new StringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                PingLunLeftBean bean = new Gson().fromJson(response.body(), PingLunLeftBean.class);
                PingLunLeftBean.DataBean data = bean.getData();
                // Load-more stays enabled only while count exceeds the current page: with count 2,
                // page 1 enables it and page 2 disables it.
                int count = Integer.parseInt(data.getCount());
                if (count > page) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                List<Moment> moments = new ArrayList<>();
                List<PingLunLeftBean.DataBean.ListBean> list = data.getList();
                // Each item becomes a Moment whose reply field is an empty string instead of a
                // server value.
                for (int i = 0; i < list.size(); i++) {
                    PingLunLeftBean.DataBean.ListBean listBean = list.get(i);
                    //放进bean
                    Moment moment = new Moment(listBean.getId(), listBean.getContent(), ((ArrayList<String>) listBean.getImages()),
                            listBean.getName(), listBean.getScores(), listBean.getDate(), "", listBean.getImange(),
                            listBean.getOrder_no());
                    moments.add(moment);
                }
                // Page 1 replaces the adapter data and later pages append to it.
                if (page == 1) {
                    adapter.setNewData(moments);
                } else {
                    adapter.addData(moments);
                }
                // The overall score is parsed to a float for "scord", and the dispatch and food
                // points are broadcast as they arrive.
                String general_points = data.getGeneral_points();
                Intent intent = new Intent("SCORED_UP_DATE_FROM_TWO_BOTTOM");
                intent.putExtra("scord", Float.parseFloat(general_points));
                intent.putExtra("dispatch_points", data.getDispatch_points());
                intent.putExtra("foods_points", data.getFoods_points());
                mActivity.sendBroadcast(intent);
            }

            @Override
            public void noNet() {

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both outcomes: the empty text tracks whether the adapter holds any
                // rows, and both animations are closed.
                if (adapter.getData() != null) {
                    if (adapter.getData().size() == 0) {
                        mTv_noinfo.setVisibility(View.VISIBLE);
                    } else {
                        mTv_noinfo.setVisibility(View.GONE);
                    }
                } else {
                    mTv_noinfo.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

        });
    }

    @Subscribe
    public void handleEventBus(EventBusModel eventBusModel) {
        String code = eventBusModel.getCode();
        switch (code) {
            // A pushed comment notification reloads page 1 through autoRefresh and the refresh
            // listener; nothing happens before the view exists.
            case "refresh_comment"://评论消息推送
                if (mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the EventBus subscription made in initView so events stop reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
