/*
 * Shows one day's bill entries, taken from the "date" extra, under two tabs whose totals and paged
 * rows come from PostApi.getBillsDesc. A tab click goes through onClick to setTabOptions, which
 * recolours the tabs, sets type to "1" for the left tab or "2" for the right, resets to page 1 and
 * calls initInfo. Pull-to-refresh asks for page 1 again and load-more asks for the next page. Each
 * reply fills both tab totals and the header sum, then replaces or extends the shared row list.
 * Tapping a row opens OrderDetailActivity with that row's id.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.DailyIncomeDetailAdapter;
import com.bs.fdwm.bean.BillsDescBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.utils.StringUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends BaseActivity {

    private TextView mTv_title;
    private TextView mTv_sum_money;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout ll_no_data;
    private TextView tv_tab_title_left;
    private TextView tv_tab_price_left;
    private TextView tv_tab_line_left;
    private TextView tv_tab_title_right;
    private TextView tv_tab_price_right;
    private TextView tv_tab_line_right;
    private RecyclerView recyclerview;
    /**
     * Page last asked for: tab changes and refresh set it to 1, and load-more raises it by one
     * before calling initInfo.
     */
    private int currentPage = 1;
    /**
     * Read from the "date" extra; while it is null or empty, initInfo sends no request at all.
     */
    private String date = "";
    /**
     * Sent to getBillsDesc as the tab selector: "1" for the left tab, "2" for the right.
     */
    private String type = "1";
    private DailyIncomeDetailAdapter adapter;
    /**
     * Integer and fraction parts of the left total, split on the dot for two-part display.
     */
    private String[] splitleft;
    /**
     * Rows kept across pages: cleared on a non-empty first page, appended on later ones, and
     * handed whole to the adapter each time.
     */
    private List<BillsDescBean.DataBean.ListBean> dataList = new ArrayList<>();
    private String[] splitright;
    /**
     * Picks which tab's total the header sum mirrors when a reply arrives.
     */
    private boolean isSelectedleft = true;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_bill_detail);
        mBase_title_tv.setText(getResources().getString(R.string.tabfour_20));
        mTv_title = findViewById(R.id.tv_title);
        mTv_sum_money = findViewById(R.id.tv_sum_money);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        ll_no_data = findViewById(R.id.ll_no_data);
        tv_tab_title_left = findViewById(R.id.tv_tab_title_left);
        tv_tab_price_left = findViewById(R.id.tv_tab_price_left);
        tv_tab_line_left = findViewById(R.id.tv_tab_line_left);
        tv_tab_title_right = findViewById(R.id.tv_tab_title_right);
        tv_tab_price_right = findViewById(R.id.tv_tab_price_right);
        tv_tab_line_right = findViewById(R.id.tv_tab_line_right);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new DailyIncomeDetailAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        // Must be read before setTabOptions below, because that call starts the first load and
        // initInfo skips the request without a date.
        date = getIntent().getStringExtra("date");
        mTv_title.setText(date);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            initInfo(currentPage);


        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            currentPage++;

            initInfo(currentPage);

        });

        // Placeholder sum shown until the first reply replaces it.
        StringUtils.setTextTwoBefore(this, mTv_sum_money, "0", ".00P", R.color.colorBlack, 3.0f);

        // Starts on the left tab, which also makes the first request.
        setTabOptions(true, false);
    }

    /**
     * If both flags are true, the right block runs last and wins; if neither is true, the current
     * tab stays and only page 1 is reloaded.
     */
    private void setTabOptions(boolean isLeft, boolean isRight) {
        if (isLeft) {
            isSelectedleft = true;
            tv_tab_title_left.setTextColor(getResources().getColor(R.color.colorGreen));
            tv_tab_price_left.setTextColor(getResources().getColor(R.color.colorGreen));
            tv_tab_line_left.setVisibility(View.VISIBLE);
            tv_tab_title_right.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_tab_price_right.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_tab_line_right.setVisibility(View.GONE);
            type = "1";
        }
        if (isRight) {
            isSelectedleft=false;
            tv_tab_title_right.setTextColor(getResources().getColor(R.color.colorGreen));
            tv_tab_price_right.setTextColor(getResources().getColor(R.color.colorGreen));
            tv_tab_line_right.setVisibility(View.VISIBLE);
            tv_tab_title_left.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_tab_price_left.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_tab_line_left.setVisibility(View.GONE);
            type = "2";
        }
        // Any tab switch restarts at page 1 so rows from the other type are replaced, not
        // appended.
        currentPage = 1;

        initInfo(currentPage);
    }

    private void initInfo(int page) {
        if (!TextUtils.isEmpty(date)) {
            PostApi.getBillsDesc("" + page, type, date, new MyStringCallback(mActivity) {

                @Override
                public void Success(Response<String> response) {
                    BillsDescBean vo = new Gson().fromJson(response.body(), BillsDescBean.class);
                    // The header is reset first and then set again below from the selected tab's
                    // total.
                    StringUtils.setTextTwoBefore(mActivity, mTv_sum_money, "0", ".00P", R.color.colorBlack, 3.0f);
                    //设置左右tab的值
                    String total = StringUtils.getDouble2(Double.parseDouble(vo.getData().getNormal_total()));
                    // A formatted value such as "12.50" splits into "12" and "50", shown as "12"
                    // and ".50".
                    splitleft = total.split("\\.");
                    StringUtils.setTextTwoBeforeNoColor(mActivity, tv_tab_price_left, splitleft[0], "." + splitleft[1], 1.5f);

                    String refundtotal = StringUtils.getDouble2(Double.parseDouble(vo.getData().getRefund_total()));
                    splitright = refundtotal.split("\\.");
                    StringUtils.setTextTwoBeforeNoColor(mActivity, tv_tab_price_right, splitright[0], "." + splitright[1], 1.5f);

                    // The header follows the tab that was selected when the reply arrived.
                    if(isSelectedleft){
                        StringUtils.setTextTwoBefore(mActivity, mTv_sum_money, splitleft[0], "." + splitleft[1], R.color.colorBlack, 3.0f);
                    }else {
                        StringUtils.setTextTwoBefore(mActivity, mTv_sum_money, splitright[0], "." + splitright[1], R.color.colorBlack, 3.0f);
                    }

                    List<BillsDescBean.DataBean.ListBean> list = vo.getData().getList();
                    // A first page always replaces the list: rows if any came back, otherwise the
                    // empty-state view in place of the list.
                    if (page == 1) {
                        recyclerview.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        if (list.size() > 0) {
                            dataList.clear();
                            dataList.addAll(list);
                            adapter.setNewData(dataList);
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages only append; an empty one leaves the rows as they are and
                        // shows a toast.
                        if (list.size() > 0) {
                            baseHasData();
                            dataList.addAll(list);
                            adapter.setNewData(dataList);
                        } else {
                            showToast("没有更多了");
                        }

                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Both indicators are ended because the same request serves refresh and
                    // load-more.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }

                @Override
                public void noNet() {

                }
            });
        }

    }


    @Override
    protected void setListener() {

        findViewById(R.id.rl_tab_left).setOnClickListener(this);
        findViewById(R.id.rl_tab_right).setOnClickListener(this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            BillsDescBean.DataBean.ListBean item = ((DailyIncomeDetailAdapter) adapter).getItem(position);
            // A null item is ignored, so no detail screen opens.
            if (item == null) {

                return;
            }

            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("order_id", item.getId());
            mActivity.startActivity(intent);

        });
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the two tab containers are handled here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_tab_left:
                setTabOptions(true, false);
                break;
            case R.id.rl_tab_right:
                setTabOptions(false, true);
                break;
            default:
                break;
        }

    }

}
