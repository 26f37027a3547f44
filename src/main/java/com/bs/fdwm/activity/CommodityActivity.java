/*
 * Shows the store's goods by category: the category list is loaded once, then the goods of the
 * selected category are loaded one page at a time. When page is 1 the response replaces the goods
 * list; otherwise it is appended. refresh() resets to page 1 and is called on resume, on category
 * switch, on pull, on the "REFRESH_UI_FROM_ADAPTER" broadcast, and after a signature toggle or
 * sort change succeeds. An "edit_goods_sort" EventBus event opens a dialog for editing a goods
 * sort value. EventBus and the receiver are registered in initView and unregistered in onDestroy.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.news.SearchActivity;
import com.bs.fdwm.adapter.CommodityAdapter;
import com.bs.fdwm.adapter.CommodityCategoryAdapter;
import com.bs.fdwm.bean.CommodityCategoryListVO;
import com.bs.fdwm.bean.CommodityListVO;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommodityActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvCategory, rvCommodity;
    private RelativeLayout mRl_add;
    private TextView mTv_sum_caipin, mTv_noinfo;
    private CommodityCategoryAdapter categoryAdapter;
    private CommodityAdapter commodityAdapter;
    /**
     * One-based page number shared by refresh and load-more; loadCommodityList reads it both to
     * build the request and to choose between replacing and appending.
     */
    private int page = 1;
    private MyReceiver myReceiver;
    private ImageView mIvWaring;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_commodity);
        // Needed for handleEventBus to receive events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        mBase_title_tv.setText(getString(R.string.shop_info1));
        mTv_sum_caipin = findViewById(R.id.tv_sum_caipin);
        mRl_add = findViewById(R.id.rl_add);
        rvCategory = findViewById(R.id.rv_category);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        rvCommodity = findViewById(R.id.rv_commodity);
        mTv_noinfo = findViewById(R.id.tv_empty);
        mIvWaring = findViewById(R.id.iv_warning);
        rvCategory.setLayoutManager(new LinearLayoutManager(mActivity));
        categoryAdapter = new CommodityCategoryAdapter();
        rvCategory.setAdapter(categoryAdapter);
        rvCommodity.setLayoutManager(new LinearLayoutManager(mActivity));
        commodityAdapter = new CommodityAdapter();
        rvCommodity.setAdapter(commodityAdapter);
        rvCommodity.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        righistBd();
        mBase_head_layout.setVisibility(View.GONE);
        // Pull-to-refresh stays off until categories arrive, because refresh() looks up the
        // selected category item; loadCategory turns it back on after a non-empty list.
        mRefreshLayout.setEnableRefresh(false);
        // The goods list is loaded from this request's success callback, so categories always come
        // before goods.
        loadCategory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips refresh until categories exist, so refresh() never reads a selected item from an
        // empty category adapter.
        if (categoryAdapter.getData().size() > 0) {
            refresh();
        }
    }

    /**
     * 注册广播
     */
    private void righistBd() {
        //动态注册刷新商品列表的广播
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_UI_FROM_ADAPTER");
        // Registered here and removed in onDestroy; MyReceiver calls refresh() when the action
        // arrives.
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * 商品分类
     */
    private void loadCategory() {
        PostApi.loadCommodityCategory(new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                CommodityCategoryListVO bean = new Gson().fromJson(response.body(), CommodityCategoryListVO.class);
                if (bean != null) {
                    CommodityCategoryListVO.CommodityCategoryList categoryList = bean.data;
                    if (categoryList != null && categoryList.list != null && categoryList.list.size() > 0) {
                        categoryAdapter.setNewData(categoryList.list);
                        //获取当前选中类别的商品列表信息
                        loadCommodityList(categoryAdapter.getItem(categoryAdapter.getSelectPos()).id);
                        mTv_sum_caipin.setText(categoryList.total);
                        mRefreshLayout.setEnableRefresh(true);
                        mTv_noinfo.setVisibility(View.GONE);
                        // The warning icon is selected only when the flag is exactly "1"; each
                        // goods list response updates it again.
                        mIvWaring.setSelected("1".equals(categoryList.has_warning_good));
                    } else {
                        mTv_noinfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTv_noinfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void noNet() {
                mTv_noinfo.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 商品列表
     *
     * @param category_id 类别id
     */
    private void loadCommodityList(String category_id) {
        PostApi.getGoodsList(category_id, page + "", "", new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                CommodityListVO bean = new Gson().fromJson(response.body(), CommodityListVO.class);
                if (bean != null) {
                    CommodityListVO.CommodityList commodityList = bean.data;
                    if (commodityList != null) {
                        // On page 1 the list is replaced; on any later page it is appended. For
                        // example, after two load-mores page is 3 and the third page is added
                        // below the first two.
                        if (page == 1) {
                            commodityAdapter.setNewData(commodityList.list);
                        } else {
                            commodityAdapter.addData(commodityList.list);
                        }
                        mIvWaring.setSelected("1".equals(commodityList.has_warning_good));
                    }
                }
            }

            @Override
            public void noNet() {

            }

            // Runs after success or failure: the empty view follows what the adapter now holds,
            // and both the refresh and load-more animations are stopped.
            @Override
            public void onFinish() {
                super.onFinish();
                if (commodityAdapter.getData().size() == 0) {
                    mTv_noinfo.setVisibility(View.VISIBLE);
                } else {
                    mTv_noinfo.setVisibility(View.GONE);
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void setListener() {
        //切换商品类别
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the category that is already selected does nothing; otherwise the selection
            // changes and page resets to 1.
            if (categoryAdapter.getSelectPos() != position) {
                categoryAdapter.setSelectPos(position);
                refresh();
            }
        });
        //跳转商品类别页面
        mRl_add.setOnClickListener(v -> jumpActivity(CommodityCategoryActivity.class));
        //刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        //加载下一页
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, so loadCommodityList asks for the next page and
            // appends it.
            page++;
            loadCommodityList(categoryAdapter.getItem(categoryAdapter.getSelectPos()).id);
        });
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        //切换商品招牌状态
        commodityAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId()==R.id.iv_signature){
                CommodityListVO.CommodityList.Commodity item = commodityAdapter.getItem(position);
                // Sends the opposite state: a signature of "1" sends false, and any other value
                // sends true. On success, page 1 is reloaded so the list shows the server's state.
                PostApi.setSignature(!"1".equals(item.signature),item.goods_id, new StringDialogCallback(this) {
                    @Override
                    public void Success(Response<String> response) {
                        refresh();
                    }

                    @Override
                    public void noNet() {

                    }
                });
            }
        });
        //预警商品列表
        mIvWaring.setOnClickListener(v -> {
            jumpActivity(WarningCommodityActivity.class);
        });
    }

    /**
     * 刷新
     */
    final void refresh() {
        page = 1;
        loadCommodityList(categoryAdapter.getItem(categoryAdapter.getSelectPos()).id);
    }

    @Override
    public void onClick(View v) {
        hideSoftInput(this);
        switch (v.getId()) {
            case R.id.tv_right:
                //新增商品
                Intent intent = new Intent(mActivity, EditCommodityActivity.class);
                // All extras are strings; the goods id and class values are empty because no goods
                // item exists yet, and new is "1".
                intent.putExtra("Goods_id", "");
                intent.putExtra("class_id", "");
                intent.putExtra("class_name", "");
                intent.putExtra("new", "1");
                startActivity(intent);
                break;
            case R.id.search_layout:
                startActivity(new Intent(CommodityActivity.this, SearchActivity.class));
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    /**
     * Holds the most recently shown sort dialog so its listeners can dismiss it; each
     * showSortDialoig call replaces it.
     */
    private AlertView mAlertViewExt;

    /**
     * Shows the goods name and an editable sort value. Confirming with non-empty text sends the
     * value and dismisses the dialog; empty text leaves it open.
     */
    private void showSortDialoig(String goodsName, String goodsId, String sort) {
        mAlertViewExt = new AlertView(null, null, null, null, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Dismisses when position is -1 or when the click comes from another object; other
                // clicks on this dialog leave it open.
                if (o != mAlertViewExt || position == -1) {
                    if (position == -1) {
                        mAlertViewExt.dismiss();
                    } else {
                        mAlertViewExt.dismiss();
                    }
                }
            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.goods_sort, null);
        TextView tv_goods_name = extView.findViewById(R.id.tv_name);
        tv_goods_name.setText(goodsName);
        EditText et_sort = extView.findViewById(R.id.et_sort);
        et_sort.setText(sort);
        RelativeLayout rl_dh = extView.findViewById(R.id.rl_dh);
        rl_dh.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(et_sort.getText().toString())) {
                sendServerSort(goodsId, et_sort.getText().toString());
                mAlertViewExt.dismiss();
            }

        });
        // The keyboard is hidden on every dismissal, since the sort field may have had focus.
        mAlertViewExt.setOnDismissListener(o -> hideSoftInput(this));
        mAlertViewExt.show();
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.setCancelable(true);
    }

    /**
     * Posts the new sort value for the goods id; on success refresh() reloads page 1 from the
     * server.
     */
    private void sendServerSort(String goodsId, String sort) {
        PostApi.sendGoodsSort(goodsId, sort, new MyStringCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                refresh();
            }

            @Override
            public void noNet() {

            }
        });

    }

    /**
     * Only "edit_goods_sort" is handled, and its three object slots are cast to String as name, id
     * and sort; any other code is ignored.
     */
    @Subscribe
    public void handleEventBus(EventBusModel eventBusModel) {
        switch (eventBusModel.getCode()) {
            case "edit_goods_sort":
                String goodName = (String) eventBusModel.getObject();
                String goodId = (String) eventBusModel.getSecondObject();
                String sort = (String) eventBusModel.getThirdObject();

                showSortDialoig(goodName, goodId, sort);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from initView are undone here, so neither EventBus nor the broadcast
        // can reach this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(myReceiver);
    }

    /**
     * 接收刷新广播,刷新商品列表UI
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only this action; the check keeps refresh() tied to it.
            if (intent.getAction().equals("REFRESH_UI_FROM_ADAPTER")) {
                refresh();
            }
        }
    }
}
