/*
 * Shows the daily bills of one history bill, loading them again on every resume and
 * pull-to-refresh. initView builds the request's detail_id from the bill_id extra and the part
 * after "_" in the detail_id extra. The adapter gets the same values. loadHistory sends that
 * single parameter to PostApi.historyDailyBill, puts the parsed list in the adapter, and onFinish
 * switches between the empty text and the bottom text by its size.
 */
package com.bs.fdwm.activity.caiwu;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.HistoryDailyBillAdapter;
import com.bs.fdwm.bean.DailyIncomeListBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.TreeMap;

/*
* 历史日账单
 */
public class HistoryDailyBillActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_noinfo;
    private RecyclerView mRv;
    private HistoryDailyBillAdapter adapter;
    /**
     * Shared by Success and onFinish and replaced on each success, so a failed reload shows the
     * last result again.
     */
    private ArrayList<DailyIncomeListBean.BillList> list = new ArrayList<>();
    private DailyIncomeListBean bean;

    private String detail_id;
    private String bill_id;
    private TextView tv_data_bottom;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_history_daily_bill);

        mBase_title_tv.setText(R.string.daily_bill);
        detail_id = getIntent().getStringExtra("detail_id");
        bill_id = getIntent().getStringExtra("bill_id");

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTv_noinfo = findViewById(R.id.tv_empty);
        tv_data_bottom = findViewById(R.id.tv_data_bottom);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        // The suffix defaults to "1". With detail_id "7_2" and bill_id "9" it becomes "9_2", while
        // "7" or "7_2_3" give "9_1". The detail_id extra must be present, since contains is called
        // on it.
        String id = "1";
        if (detail_id.contains("_")) {
            String[] split = detail_id.split("_");
            if (split.length == 2) {
                id = split[1];
            }
        }
        detail_id = bill_id + "_" + id;
        // The adapter receives the suffix, the bill id and the rebuilt detail_id.
        adapter = new HistoryDailyBillAdapter(this, id, bill_id, detail_id);
        mRv.setAdapter(adapter);
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadHistory());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume performs the first load as well as later reloads.
        loadHistory();
    }

    private void loadHistory() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("detail_id", detail_id);
        PostApi.historyDailyBill(params, new StringDialogCallback(mActivity) {
            @Override
            public void Success(com.lzy.okgo.model.Response<String> response) {
                bean = new Gson().fromJson(response.body(), DailyIncomeListBean.class);
                list = (ArrayList<DailyIncomeListBean.BillList>) bean.data;
                // An empty result retitles the screen caiwu2; nothing here sets the title back.
                if (list.size() == 0) {
                    mBase_title_tv.setText(R.string.caiwu2);
                }
                adapter.setNewData(list);

            }
            @Override
            public void noNet() {
            }
            @Override
            public void onFinish() {
                super.onFinish();

                // Runs after success or failure, and the empty list is pushed to the adapter again
                // before the empty text is shown.
                if (list.size() == 0) {
                    adapter.setNewData(list);
                    mTv_noinfo.setVisibility(View.VISIBLE);
                    tv_data_bottom.setVisibility(View.GONE);
                }else{
                    mTv_noinfo.setVisibility(View.GONE);
                    tv_data_bottom.setVisibility(View.VISIBLE);
                }

                // Stops the pull-to-refresh spinner whether or not the request succeeded.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
