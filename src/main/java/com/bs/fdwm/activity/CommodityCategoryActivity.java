/*
 * Manages the shop's goods categories: it loads the category list into a RecyclerView and lets the
 * user add, edit or delete a category. Adding starts from the title bar button, editing from a
 * "UP_ID_NAME_SORT" broadcast carrying id, name and sort, and deleting from a "delete_goods_class"
 * EventBus event. The id, name and sort fields hold the category being edited and must be set
 * before showPop, which copies them into the input dialog. Every successful add, edit or delete
 * ends in loadData, so the list is refetched from the server after each change.
 */
package com.bs.fdwm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.SpTypetAdapter;
import com.bs.fdwm.bean.CommodityCategoryListVO;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommodityCategoryActivity extends BaseActivity{
    private RecyclerView mRv;
    private SpTypetAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;
    private AlertView mAlertViewExt;//弹窗
    private EditText mEt_name;
    private EditText mEt_sort;
    /**
     * Empty for a new category; filled from the broadcast when editing, then sent unchanged with
     * the add or edit request.
     */
    private String id="";//要修改id
    private String name="";//要修改name
    private String sort="";//要修改sort
    @Override
    protected void setListener() {
        mBase_ok_tv.setOnClickListener(view->{
            //添加分类
            id = name = sort = "";
            showPop();
        });

        // Both pull-to-refresh and the autoRefresh call after a delete arrive here.
        mRefreshLayout.setOnRefreshListener(refreshLayout->{
            loadData();
        });
    }

    /**
     * Builds a new dialog on every call, so each open gets fresh input fields pre-filled from name
     * and sort.
     */
    private void showPop() {
        mAlertViewExt = new AlertView(null, null, null, null,
                null,
                this, AlertView.Style.Alert, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o, int position) {
                //判断AlertView是否隐藏管理的事件
                if (o != mAlertViewExt || position == -1) {
                    if (position==-1){//点击了取消
                        mAlertViewExt.dismiss();
                    }else{

                        mAlertViewExt.dismiss();
                    }

                }

            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.goods_class_av, null);
        mEt_name = extView.findViewById(R.id.et_name);
        mEt_sort = extView.findViewById(R.id.et_sort);
        //判断是编辑弹窗还是添加弹窗
        mEt_name.setText(name);
        mEt_sort.setText(sort);
        RelativeLayout mRl_dh = extView.findViewById(R.id.rl_dh);
        mRl_dh.setOnClickListener(view -> {
            // Both fields must be non-empty; otherwise the click does nothing and the dialog stays
            // open for correction.
            if (!TextUtils.isEmpty(mEt_name.getText().toString()) && !TextUtils.isEmpty(mEt_sort.getText().toString())) {
                //隐藏弹窗,添加类别
                addClass();
                mAlertViewExt.dismiss();
            }
        });
        mAlertViewExt.setOnDismissListener(o -> {
            //关闭弹出键盘
            hideSoftInput(CommodityCategoryActivity.this);
        });

        mAlertViewExt.show();
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.setCancelable(true);

    }

    /**
     * Sends the current text of both fields plus id; only a successful response reloads the list,
     * so a failed request leaves the shown list unchanged.
     */
    private void addClass() {
        PostApi.addOrEditClass(mEt_name.getText().toString(), id, mEt_sort.getText().toString(),new StringDialogCallback(this) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                loadData();

            }


        });
    }

    private void loadData() {
        PostApi.getShopClassList(new StringCallback(this) {
            @Override
            public void noNet() {

            }

            @Override
            public void Success(Response<String> response) {
                // Replaces leftList with the server's list each time, so the adapter is handed the
                // full list rather than appended to.
                bean = new Gson().fromJson(response.body(), CommodityCategoryListVO.class);
                leftList = bean.data.list;
                adapter.setNewData(leftList);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure; if the request failed, leftList still holds the
                // last loaded list, so an earlier list of 3 items keeps the data view shown.
                if (leftList.size() == 0) {
                    baseNoData();
                } else {
                    baseHasData();
                }
                // Stop the refresh spinner whether it was started by a pull or by autoRefresh.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private List<CommodityCategoryListVO.CommodityCategoryList.CommodityCategory> leftList=new ArrayList<>();
    private CommodityCategoryListVO bean;
    private MyReceiver myReceiver;



    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_commodity_category);
        // Paired with the unregister calls in onDestroy, which remove both this subscriber and the
        // broadcast receiver.
        EventBus.getDefault().register(this);
        mBase_title_tv.setText(R.string.shangpin_1);
        Drawable drawable=getResources().getDrawable(R.drawable.jiahao_whit);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mBase_ok_tv.setCompoundDrawables(drawable,null,null,null);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new SpTypetAdapter();
        mRv.setAdapter(adapter);
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayout.VERTICAL));
        // Register the edit receiver before the first load so an edit request can open the dialog
        // at any time while the screen is alive.
        righistBd();
        loadData();

    }

    private void righistBd() {
        myReceiver=new MyReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("UP_ID_NAME_SORT");
        registerReceiver(myReceiver,intentFilter);

    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UP_ID_NAME_SORT")){
                //得到发送的数据
                id = intent.getStringExtra("id");
                name = intent.getStringExtra("name");
                sort = intent.getStringExtra("sort");
                showPop();
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(myReceiver);
    }


    //商品分类的删除
    @Subscribe
    public void handleEventBus(EventBusModel mEventBusModel) {
        // The event carries the category id as its object and the category name as its second
        // object, which is inserted into the confirm message.
        switch (mEventBusModel.getCode()) {
            case "delete_goods_class":
                final String sortId=(String)mEventBusModel.getObject();
                String sortName=(String)mEventBusModel.getSecondObject();
                AlertView alertView = new AlertView(getString(R.string.wxts),
                        getString(R.string.tabfour_34,sortName),getString(R.string.mx_1),
                        new String[]{getString(R.string.mx_2)},
                        null, this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Only position 0 starts the delete; any other position does
                                // nothing here.
                                if (position == 0) {
                                    deleteGoodsClass(sortId);
                                }
                            }
                        });
                alertView.show();
                break;

        }
    }

    private void deleteGoodsClass(String goodsClassId) {
        PostApi.deleteGoodsClass(goodsClassId, new MyStringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // autoRefresh fires the refresh listener, which calls loadData, so the list
                // updates with the spinner shown.
                if (mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void noNet() {

            }
        });
    }



}
