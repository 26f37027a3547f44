/*
 * Shows the store's replied reviews in a paged, pull-to-refresh list and passes the review scores
 * on to other screens. initData asks PostApi.getPingJia for the current page with "1" as the
 * second argument, turns each returned item into a Moment, and then either replaces or appends the
 * adapter's data depending on whether page is 1. The page counter is shared by the refresh and
 * load-more listeners, the error path and two outside triggers. An EventBus "refresh_comment"
 * event starts an animated refresh, and a "refresh_ui_from_adapter" broadcast resets to page 1 and
 * reloads directly. Each successful load also broadcasts the overall, dispatch and food scores.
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
import com.bs.fdwm.adapter.EvaluationRepliedAdapter;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.bean.Moment;
import com.bs.fdwm.bean.OrderListVO;
import com.bs.fdwm.bean.PingLunRightBean;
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
 * @description 已经回复的Fragment
 */
public class EvaluationRepliedListFragment extends BaseFragment {
    private RecyclerView mRv;
    private EvaluationRepliedAdapter adapter;
    private List<OrderListVO> list;
    /**
     * Next page to request, starting at 1: pull-to-refresh resets it, load-more advances it before
     * the request, and a failed load-more steps it back.
     */
    private int page = 1;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_noinfo;
    /**
     * Receiver for the reload broadcast, registered through righistBd from initView and
     * unregistered in onDestroy.
     */
    private MyReceiver myReceiver;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared list layout supplies the refresh container, the RecyclerView and the
        // empty-state text.
        View fragmentView = inflater.inflate(R.layout.fragment_events_list, null, false);
        mRefreshLayout = fragmentView.findViewById(R.id.refreshLayout);
        mRv = fragmentView.findViewById(R.id.rv);
        mTv_noinfo = fragmentView.findViewById(R.id.tv_empty);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new EvaluationRepliedAdapter();
        mRv.setAdapter(adapter);
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        // The isRegistered guard keeps a second initView on the same instance from registering
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A refresh restarts at page 1, so Success replaces the list instead of appending to it.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            initData();
        });
        // Load-more bumps the page first because initData reads page when it builds the request;
        // onError undoes the bump if the request fails.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page++;
            initData();

        });
        righistBd();
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the broadcast receiver and the EventBus subscription so neither delivers to a
        // destroyed fragment.
        mActivity.unregisterReceiver(myReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //注册广播
    private void righistBd() {
        // A view made again while the fragment lives gives up the receiver registered before it.
        if (myReceiver != null) {
            mActivity.unregisterReceiver(myReceiver);
        }
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only the reload action is matched here, and MyReceiver checks it again on delivery.
        intentFilter.addAction("refresh_ui_from_adapter");
        mActivity.registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void initData() {
        // The page goes out as a string; the second argument is "1" here and "0" in the unanswered
        // list, so both lists share one endpoint.
        PostApi.getPingJia(page + "", "1", new StringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                PingLunRightBean bean = new Gson().fromJson(response.body(), PingLunRightBean.class);
                PingLunRightBean.DataBean data = bean.getData();
                // count is compared with the page number, so load-more stays on only while count
                // is larger: with count 3, pages 1 and 2 keep it enabled and page 3 turns it off.
                int count = Integer.parseInt(data.getCount());
                if (count > page) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // Each server item is copied into a Moment together with its reply text; getImages
                // is cast to ArrayList to fit the constructor.
                List<Moment> moments = new ArrayList<>();
                List<PingLunRightBean.DataBean.ListBean> list = data.getList();
                for (int i = 0; i < list.size(); i++) {
                    PingLunRightBean.DataBean.ListBean listBean = list.get(i);
                    //放进bean
                    Moment moment = new Moment(listBean.getId(), listBean.getContent(), ((ArrayList<String>) listBean.getImages()),
                            listBean.getName(), listBean.getScores(), listBean.getDate(), listBean.getReply_content(), listBean.getImange(),
                            listBean.getOrder_no());
                    moments.add(moment);
                }
                // Page 1 swaps in the whole list, while later pages are appended after the rows
                // already shown.
                if (page == 1) {
                    adapter.setNewData(moments);
                } else {
                    adapter.addData(moments);
                }
                // The score summary comes with every page's response; the overall score is sent as
                // the float extra "scord", and the dispatch and food values are passed as
                // returned.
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
                // Runs after success and error alike: the empty text shows when the adapter's data
                // is null or empty, and both the refresh and load-more animations are stopped,
                // whichever one started the request.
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
            // autoRefresh goes through the refresh listener, so it reloads page 1; the null check
            // covers an event that arrives before initView has run.
            case "refresh_comment"://评论消息推送
                if (mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();
                }
                break;
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads page 1 without the refresh animation, and onFinish still closes any
            // animation that is already running.
            if (action.equals("refresh_ui_from_adapter")) {
                page = 1;
                initData();
            }
        }
    }
}
