/*
 * Lets the user pick one goods item: categories are listed on the left and the goods of the
 * selected category on the right. Choosing a goods item broadcasts "SEND_GOODS_NAME_ID_PRICE" with
 * its id, name and price, then closes the screen. Every onResume resets to the first category and
 * page 1 and reloads the categories; the category request's onFinish then loads goods for the
 * selected index. The category click, refresh, load-more and broadcast handlers share bean,
 * section and page, and look up the category id through bean.
 */
package com.bs.fdwm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.CommodityCategoryAdapter;
import com.bs.fdwm.adapter.GoodsRvAdapterSelector;
import com.bs.fdwm.bean.CommodityCategoryListVO;
import com.bs.fdwm.bean.CommodityListVO;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommodityActivitySelector extends BaseActivity {

    private RecyclerView mRv_left, mRv_right;

    private TextView mTv_left_title, mTv_noinfo, mTv_sum_caipin;

    private RelativeLayout mRl_add;

    private CommodityCategoryAdapter leftAdapter;


    private GoodsRvAdapterSelector rightAdapter;


    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page of the goods list; page 1 clears and replaces, and higher pages append.
     */
    private int page = 1;

    private List<CommodityCategoryListVO.CommodityCategoryList.CommodityCategory> leftList;
    /**
     * Holds only the latest page returned by the server, not the full adapter content, because
     * each goods response reassigns it.
     */
    private List<CommodityListVO.CommodityList.Commodity> rightList;

    /**
     * The latest parsed category response, null until the first success; listeners use it to map
     * section to a category id.
     */
    private CommodityCategoryListVO bean;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_commodityselector);

        mBase_title_tv.setText(getString(R.string.shop_info1));

        mTv_sum_caipin = findViewById(R.id.tv_sum_caipin);

        mRl_add = findViewById(R.id.rl_add);
        mRv_left = findViewById(R.id.rv_left);
        mTv_left_title = findViewById(R.id.tv_left_title);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv_right = findViewById(R.id.rv_right);
        mTv_noinfo = findViewById(R.id.tv_empty);


        //商品类别
        mRv_left.setLayoutManager(new LinearLayoutManager(mActivity));
        leftAdapter = new CommodityCategoryAdapter();
        leftAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRv_left.setAdapter(leftAdapter);
        mRv_left.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        //商品列表
        mRv_right.setLayoutManager(new LinearLayoutManager(mActivity));
        rightAdapter = new GoodsRvAdapterSelector();
        rightAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRv_right.setAdapter(rightAdapter);
        mRv_right.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        righistBd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        unregisterReceiver(myReceiver);
    }

    private void righistBd() {
        //动态注册刷新商品列表的广播
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_UI_FROM_ADAPTER");
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // State is reset on every resume, so returning from another screen shows the first
        // category's first page again.
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        page = 1;

        section = 0;
        leftAdapter.setSelectPos(section);
        initData();

    }

    /**
     * 分类
     */
    private void initData() {
        PostApi.getShopClassList(new StringCallback(this) {

            @Override
            public void Success(Response<String> response) {
                bean = new Gson().fromJson(response.body(), CommodityCategoryListVO.class);

                leftList = bean.data.list;
                leftAdapter.setNewData(leftList);
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // leftList was reset to empty in onResume, so if no categories were set, the empty
                // view is shown.
                if (leftList.size() == 0) {
                    mTv_noinfo.setVisibility(View.VISIBLE);
                } else {
                    mTv_noinfo.setVisibility(View.GONE);
                }

                if (bean == null) {
                    mTv_noinfo.setVisibility(View.VISIBLE);
                } else if (section < bean.data.list.size()) {
                    getRightList(bean.data.list.get(section).getId());
                }
            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * 商品列表
     *
     * @param id 类别id
     */
    private void getRightList(String id) {
        // On the first page the old goods are cleared and redrawn before the request, so a new
        // category never briefly shows the previous one's items.
        if (page == 1) {

            rightList.clear();
            rightAdapter.notifyDataSetChanged();
        }

        PostApi.getGoodsList(id, page + "", "1", new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                CommodityListVO bean = new Gson().fromJson(response.body(), CommodityListVO.class);
                rightList = bean.data.list;

                if (page == 1) {
                    rightAdapter.setNewData(rightList);
                } else {
                    rightAdapter.addData(rightList);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                rightAdapter.notifyDataSetChanged();

                // The empty view is shown only when the first page comes back empty; an empty
                // later page keeps the loaded goods visible.
                if (page == 1 && rightList.size() == 0) {
                    mTv_noinfo.setVisibility(View.VISIBLE);
                } else {
                    mTv_noinfo.setVisibility(View.GONE);
                }

            }

            @Override
            public void noNet() {

            }
        });
    }

    /**
     * Index of the selected category in bean.data.list, kept equal to leftAdapter's selection by
     * the category click handler.
     */
    private int section = 0;

    @Override
    protected void setListener() {

        //分类
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int positon) {
                // Updates the highlight, records the new index and restarts at page 1 before
                // loading that category's goods.
                leftAdapter.setSelectPos(positon);
                leftAdapter.notifyDataSetChanged();
                section = positon;
                page = 1;
                getRightList(bean.data.list.get(positon).getId());
            }
        });


        //跳转商品类别页面
        mRl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(CommodityCategoryActivity.class);
            }
        });


        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The animation ends after 1500 ms whatever the request does; page is reset and
                // the selected category is reloaded if bean is loaded and section is in range.
                mRefreshLayout.finishRefresh(1500);
                page = 1;
                if (bean != null) {
                    if (section < bean.data.list.size() && bean.data.list.get(section) != null) {
                        getRightList(bean.data.list.get(section).getId());
                    }
                }
            }
        });


        //加载下一页
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The animation ends after 1500 ms; page is incremented first so getRightList
                // fetches and appends the next page.
                mRefreshLayout.finishLoadMore(1500);
                page++;
                if (bean != null) {
                    if (section < bean.data.list.size() && bean.data.list.get(section) != null) {
                        getRightList(bean.data.list.get(section).getId());
                    }
                }
            }
        });

        // The item's id, name and price are broadcast, and the screen closes; a null item does
        // nothing.
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommodityListVO.CommodityList.Commodity commodity = rightAdapter.getItem(position);
            if (commodity!=null){
                Intent intent = new Intent("SEND_GOODS_NAME_ID_PRICE");
                intent.putExtra("goods_id", commodity.getGoods_id());
                intent.putExtra("goods_name",commodity.getGoods_name());
                intent.putExtra("price",commodity.getPrice());
                sendBroadcast(intent);
                finish();
            }
        });

    }

    /**
     * 接收刷新广播,刷新商品列表UI
     */
    private MyReceiver myReceiver;

    /**
     * Restarts the selected category at page 1, but only when categories have loaded and section
     * is in range.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_UI_FROM_ADAPTER")) {
                page = 1;
                if (bean != null) {
                    if (section < bean.data.list.size() && bean.data.list.get(section) != null) {
                        getRightList(bean.data.list.get(section).getId());
                    }
                }
            }

        }
    }


}
