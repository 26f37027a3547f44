/*
 * Shows the paged list of warning goods and lets the user open one in the goods editor.
 * Pull-to-refresh and onResume reset page to 1 and replace the list, while load-more advances page
 * and appends. The shared page field decides in Success whether new data replaces or extends the
 * adapter, and onFinish, run after every request, toggles the empty hint and stops both loading
 * indicators.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.WarningCommodityAdapter;
import com.bs.fdwm.bean.WarningCommodityListVO;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WarningCommodityActivity extends BaseActivity {

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private WarningCommodityAdapter mAdapter;
    private TextView mTvEmpty;
    /**
     * Page number of the latest request, starting at 1; Success reads it to choose between
     * replacing and appending.
     */
    private int page = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_warning_commodity);
        mBase_title_tv.setText(getString(R.string.warning_commodity_title));

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler);
        mTvEmpty = findViewById(R.id.tvEmpty);

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WarningCommodityAdapter();
        mRecycler.setAdapter(mAdapter);

        mRecycler.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        refresh();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        // Only the edit button reacts; the goods id is passed with an empty class id and name and
        // "new" set to "2".
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            if (v.getId() == R.id.tv_edit) {
                WarningCommodityListVO.WarningCommodity item = mAdapter.getItem(position);
                Intent intent = new Intent(this, EditCommodityActivity.class);
                intent.putExtra("Goods_id", item.goods_id);
                intent.putExtra("class_id", "");
                intent.putExtra("class_name", "");
                intent.putExtra("new", "2");
                startActivity(intent);
            }
        });

        mRefreshLayout.setOnRefreshListener(layout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(layout -> {
            // page is raised before the request so that Success sees a value above 1 and appends.
            page += 1;
            loadGoodsList();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the editor reloads from page 1 so changes made there show up.
        refresh();
    }

    private void refresh() {
        page = 1;
        loadGoodsList();
    }

    private void loadGoodsList() {
        // The page goes to the server as a decimal string, e.g. "2".
        PostApi.getWarningGoodsLists("" + page, new StringCallback(this) {
            @Override
            public void Success(Response<String> response) {
                // A null parse result or missing data leaves the adapter as it was.
                WarningCommodityListVO commodityListVO = new Gson().fromJson(response.body(), WarningCommodityListVO.class);
                if (commodityListVO != null) {
                    WarningCommodityListVO.WarningCommodityList data = commodityListVO.data;
                    if (data != null) {
                        // Example: refresh sets page 1 and setNewData replaces the list; two
                        // load-mores then request pages 2 and 3 and append each.
                        if (page == 1) {
                            mAdapter.setNewData(data.list);
                        } else {
                            mAdapter.addData(data.list);
                        }
                    }
                }
            }

            // Runs when the request ends, whatever its result, so the hint and indicators are
            // updated even when Success did not run.
            @Override
            public void onFinish() {
                super.onFinish();
                if (mAdapter.getData().size() == 0) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }
                // Both indicators are stopped because either gesture may have started this
                // request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void noNet() {
            }
        });
    }
}
