/*
 * Shows the orders of one historical daily bill, page by page, and links to a screen for raising a
 * doubt about it. initView reads four intent extras. setListener builds the adapter, wires
 * pull-to-refresh and load-more, and triggers the first load. Only date and bill_type go into the
 * order request; bill_id and detail_id are passed on to BillDoubtActivity. refresh and load-more
 * both funnel into initInfo and share currentPage, whose value decides whether a reply replaces
 * the list or extends it.
 */
package com.bs.fdwm.activity.caiwu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.BillDoubtActivity;
import com.bs.fdwm.adapter.BSBillListAdapter;
import com.bs.fdwm.bean.BillOrderBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.TreeMap;

public class HistoryDailyBillDetailActivity extends BaseActivity {

    private ListView listView;
    /**
     * 1-based page number sent as "page"; the reply callback rolls it back when a later page
     * fails.
     */
    private int currentPage=1;
    private BSBillListAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;
    private String date;
    private String bill_id;
    private String detail_id;
    private String bill_type;

    @Override
    protected void initView(Bundle bundle) {
        setlayoutview(R.layout.activity_history_daily_bill_detail);
        mBase_title_tv.setText(R.string.tabfour_20);
        listView=findViewById(R.id.listView);
        mRefreshLayout=findViewById(R.id.smartRefreshLayout);
        date=getIntent().getStringExtra("date");
        bill_id=getIntent().getStringExtra("bill_id");
        detail_id=getIntent().getStringExtra("detail_id");
        bill_type=getIntent().getStringExtra("bill_type");
    }

    @Override
    protected void setListener() {
        adapter=new BSBillListAdapter(this);
        listView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout->{
            refresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout->{
            currentPage++;
            initInfo();
        });
        // The first load happens here rather than in processLogic, after the adapter is attached
        // so the reply has a list to fill.
        refresh();

        mBase_ok_tv.setText(getString(R.string.i_doubts));
        mBase_ok_tv.setOnClickListener(view->{
            startActivity(new Intent(this, BillDoubtActivity.class)
                    .putExtra("bill_id",bill_id)
                    .putExtra("detail_id",detail_id));
        });
    }

    private void refresh() {
        // Load-more is turned back on, as reaching the last page turned it off.
        mRefreshLayout.setEnableLoadMore(true);
        currentPage=1;
        initInfo();
    }

    @Override
    protected void processLogic(Bundle bundle) {

    }
    private void initInfo() {
        TreeMap<String,String> map=new TreeMap<>();
        map.put("page",""+currentPage);
        map.put("date",date);
        map.put("bill_type",bill_type);
        // Each call creates its own callback, so the loaded flag belongs to this one request only.
        PostApi.getHistoryBillOrders(map, new MyStringCallback(mActivity) {
            /**
             * Set once the page's orders are in; a later page that ends without them is asked for
             * again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void Success(Response<String> response) {
                BillOrderBean bean=new Gson().fromJson(response.body(),BillOrderBean.class);
                if(bean.getCode().equals("200")){
                    loaded=true;
                    // Only a 200 reply is read for its list; another code may come with no data.
                    List<BillOrderBean.DataBean.ListBean> list=bean.getData().getList();
                    // Page 1 replaces the rows, so a pull-to-refresh does not append duplicates;
                    // an empty first page shows the no-data view.
                    if (currentPage == 1){
                        adapter.getList().clear();
                        if (list.size()==0){
                            baseNoData();
                        }
                    }

                    adapter.getList().addAll(list);
                    adapter.notifyDataSetChanged();

                    // count is compared with the page number, so it is read as a page total: with
                    // count "3", page 3 turns load-more off.
                    if(currentPage>=Integer.valueOf(bean.getData().getCount())){
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }else{
                    // A failed later page leaves the rows already shown in place; only a failed
                    // first page shows no-data.
                    if(currentPage==1){
                        baseNoData();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Worked case: load-more lifts currentPage from 2 to 3; if that reply is not a
                // 200, it drops back to 2. Page 1 is never lowered.
                if(!loaded&&currentPage>1){
                    currentPage--;
                }
                // Both indicators are stopped because this one callback serves pull-to-refresh and
                // load-more, on a failed request too.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void noNet() {

            }
        });
    }

}
