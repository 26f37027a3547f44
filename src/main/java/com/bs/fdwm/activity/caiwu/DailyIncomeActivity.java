/*
 * Shows the list of unsettled bill days, loading it again on every resume and on each
 * pull-to-refresh. loadList posts PostApi.unsettleBillDays, parses the body with Gson and hands
 * its data list to the adapter. onFinish then stops the spinner and switches between the empty
 * text and the bottom text according to the list field. Tapping a row opens
 * NewDailyIncomeDetailActivity with the row's day and money.
 */
package com.bs.fdwm.activity.caiwu;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.DailyIncomeAdapter;
import com.bs.fdwm.bean.DailyIncomeListBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/*
* 日收益
 */
public class DailyIncomeActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_noinfo;
    private RecyclerView mRv;
    private DailyIncomeAdapter mAdapter;
    /**
     * Shared by Success and onFinish. It starts empty, so a first request that fails shows the
     * empty state. Each successful response replaces it rather than clearing it, so a failed
     * reload leaves the last result in place.
     */
    private ArrayList<DailyIncomeListBean.BillList> list=new ArrayList<>();
    private TextView tv_data_bottom;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_daily_income);

        mBase_title_tv.setText(R.string.daily_income);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTv_noinfo = findViewById(R.id.tv_empty);
        tv_data_bottom = findViewById(R.id.tv_data_bottom);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mAdapter = new DailyIncomeAdapter();
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void setListener() {

        // Pull-to-refresh reruns the same request, and onFinish stops the spinner.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadList());

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            StringBuffer sb = new StringBuffer();
            DailyIncomeListBean.BillList item = mAdapter.getItem(position);
            // An eight-character day is split 4-2-2 with dashes, e.g. "12345678" becomes
            // "1234-56-78".
            if (!TextUtils.isEmpty(item.days) && item.days.length() ==8){
                sb.append(item.days.substring(0, 4));
                sb.append("-");
                sb.append(item.days.substring(4, 6));
                sb.append("-");
                sb.append(item.days.substring(6, 8));
            }else{
                // A day of any other length is passed on as it stands.
                sb.append(item.days);
            }

            // The money is passed with a "P" appended, e.g. p_money 15 becomes "15P".
            startActivity(NewDailyIncomeDetailActivity.actionToActivity(this, sb.toString(),
                    item.p_money + "P"));
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume triggers the first load and also reloads the list after returning from the detail
        // screen.
        loadList();

    }


    private void loadList() {
        PostApi.unsettleBillDays(new StringDialogCallback(mActivity) {
            @Override
            public void Success(com.lzy.okgo.model.Response<String> response) {
                list = (ArrayList<DailyIncomeListBean.BillList>) new Gson().fromJson(response.body(), DailyIncomeListBean.class).data;
                // An empty list titles the screen caiwu2, and a list with days daily_income again.
                if(list.size() ==0){
                    mBase_title_tv.setText(R.string.caiwu2);
                }else{
                    mBase_title_tv.setText(R.string.daily_income);
                }
                mAdapter.setNewData(list);

            }

            @Override
            public void noNet() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.finishRefresh();
                // onFinish runs after both success and failure. An empty list resets the adapter
                // and shows the empty text instead of the bottom text.
                if(list.size() ==0){
                    mAdapter.setNewData(list);
                    mTv_noinfo.setVisibility(View.VISIBLE);
                    tv_data_bottom.setVisibility(View.GONE);
                }else{
                    mTv_noinfo.setVisibility(View.GONE);
                    tv_data_bottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
