/*
 * Lists the messages for one bill, given by the "bill_id" extra, fetching them page by page from
 * PostApi.getBillMessage into BSBillInformationAdapter. initView finds the views, and setListener
 * then builds the adapter, registers this activity for refresh and load-more, and makes the first
 * request through refresh(). Pull-to-refresh re-enables load-more and restarts at page 1, while
 * load-more raises currentPage before each request. The reply's count decides when load-more is
 * switched off.
 */
package com.bs.fdwm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.BSBillInformationAdapter;
import com.bs.fdwm.bean.BillMessageBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 账单信息
 */
public class BillInformationActivity extends BaseActivity implements OnRefreshLoadMoreListener{

    private BSBillInformationAdapter adapter;
    private String bill_id;
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listView;
    /**
     * Read by each callback when its reply arrives, so it must already hold the page that initInfo
     * asked for.
     */
    private int currentPage=1;

    /**
     * Builds the intent carrying the "bill_id" extra that initView reads.
     */
    public static void startBillInformationActivity(Context context, String bill_id){

        context.startActivity(new Intent(context, BillInformationActivity.class).putExtra("bill_id", bill_id));

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_bill_information);
        mBase_title_tv.setText(R.string.bill_information);
        listView=findViewById(R.id.listView);
        smartRefreshLayout=findViewById(R.id.smartRefreshLayout);
        bill_id=getIntent().getStringExtra("bill_id");
    }

    @Override
    protected void setListener() {
        adapter=new BSBillInformationAdapter(this);
        listView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        refresh();
    }

    private void initInfo() {
        PostApi.getBillMessage("" + currentPage, bill_id, new MyStringCallback(mActivity) {
            /**
             * Set once the page's messages are in; a later page that ends without them is asked for
             * again by the next load-more.
             */
            private boolean loaded;

            @Override
            public void Success(Response<String> response) {
                BillMessageBean vo = new Gson().fromJson(response.body(), BillMessageBean.class);

                if (vo.getCode().equals("200")) {
                    loaded = true;
                    // Only a 200 reply is read for its list; another code may come with no data.
                    List<BillMessageBean.DataBean.ListBean> list = vo.getData().getList();

                    // A first page clears the adapter before appending, so a refresh replaces rows
                    // instead of adding to them.
                    if (currentPage == 1) {
                        adapter.getList().clear();
                        if (list.size()==0){
                            baseNoData();
                        }
                    }

                    adapter.getList().addAll(list);
                    adapter.notifyDataSetChanged();

                    // count is compared with the page number: with count "3", loading page 3 turns
                    // load-more off until refresh() turns it back on.
                    if (currentPage >= Integer.valueOf(vo.getData().getCount())) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }

                } else {

                    // A failed later page leaves the rows already shown; only page 1 falls back to
                    // the empty state.
                    if (currentPage == 1) {
                        baseNoData();
                    }

                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // For example, load-more raises the page to 3 and the reply is not 200, so
                // onFinish sets it back to 2; page 1 is never lowered.
                if (!loaded && currentPage > 1) {
                    currentPage--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // Raised before the call because initInfo sends the field, not an argument.
        currentPage++;
        initInfo();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();

    }

    private void refresh() {
        // A previous last page may have turned load-more off, so it is turned back on before
        // reloading from page 1.
        smartRefreshLayout.setEnableLoadMore(true);
        currentPage = 1;
        initInfo();
    }
}
