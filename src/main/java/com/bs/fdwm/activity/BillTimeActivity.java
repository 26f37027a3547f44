/*
 * Lists the billing periods of one bill from PostApi.getBillTime and hands the tapped period back
 * by posting it on the default EventBus before closing. The list loads as soon as the views exist,
 * and pull-to-refresh reloads it whole; load-more is switched off because one reply holds every
 * period. Rows are replaced only when the reply code is "200"; otherwise the rows already shown
 * remain.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.BSBillTimeAdapter;
import com.bs.fdwm.bean.BilleTimeBean;
import com.bs.fdwm.view.MyListView;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择日期
 */
public class BillTimeActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private MyListView listView;
    private BSBillTimeAdapter adapter;
    /**
     * Holds the last parsed reply.
     */
    private BilleTimeBean bean;
    /**
     * The bill whose periods are listed, the String extra BusinessBillActivity puts.
     */
    private String bill_id;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_bill_times);
        mBase_title_tv.setText(R.string.choose_date);
        mRefreshLayout = findViewById(R.id.smartRefreshLayout);
        listView = findViewById(R.id.listView);
        bill_id=getIntent().getStringExtra("bill_id");
        // The adapter is attached before loadList runs, so the reply can fill it.
        adapter=new BSBillTimeAdapter(this);
        listView.setAdapter(adapter);
        loadList();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener((refreshLayout -> {
            loadList();
        }));

        mRefreshLayout.setEnableLoadMore(false);
        listView.setOnItemClickListener((parent, view, position, id) -> {

            // The adapter's item object is posted as is, so subscribers receive it by its own
            // class; finish() then closes this screen.
            EventBus.getDefault().post(adapter.getList().get(position));
            finish();

        });
    }

    private void loadList() {
        PostApi.getBillTime("" + bill_id, new MyStringCallback(mActivity) {

            @Override
            public void Success(Response<String> response) {

                bean=new Gson().fromJson(response.body(),BilleTimeBean.class);
                if (bean.getCode().equals("200")){

                    adapter.getList().clear();
                    adapter.getList().addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();


                }

                // Stops the refresh indicator as soon as a reply is handled, whatever its code.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also stops the indicator when Success is not reached.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void noNet() {

            }
        });
    }


}
