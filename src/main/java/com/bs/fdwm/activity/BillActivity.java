/*
 * Shows a paged list of bill orders for the detail_id passed in, with pull-to-refresh and
 * load-more. Refresh resets to page 1, and load-more advances the page. Both go through initInfo,
 * whose reply either replaces the list (page 1) or appends to it, and which switches load-more off
 * at the last page. Bills with status "0" also get a header action that opens BillDoubtActivity.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.BSBillListAdapter;
import com.bs.fdwm.bean.BillOrderBean;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class BillActivity extends BaseActivity implements OnRefreshLoadMoreListener {
	private ListView               listView;
	private SmartRefreshLayout     smartRefreshLayout;
	private BSBillListAdapter      adapter;
	private String                 detail_id;
	private String                 bill_id;
	private String                 status;
	/**
	 * 1-based page number, sent to the server as a string.
	 */
	private int                    currentPage = 1;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setlayoutview(R.layout.activity_bill);
		mBase_title_tv.setText(R.string.bill);
		listView = findViewById(R.id.listView);
		smartRefreshLayout = findViewById(R.id.smartRefreshLayout);

		detail_id = getIntent().getStringExtra("detail_id");
		bill_id = getIntent().getStringExtra("bill_id");
		status = getIntent().getStringExtra("status");

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {
		adapter = new BSBillListAdapter(this);
		listView.setAdapter(adapter);

		smartRefreshLayout.setOnRefreshLoadMoreListener(this);
		// autoRefresh fires onRefresh, which loads page 1, so loading starts here rather than in
		// processLogic.
		smartRefreshLayout.autoRefresh();

		// Only status "0" gets the doubts action, which passes this bill's bill_id and detail_id
		// on.
		if("0".equals(status)){
			mBase_ok_tv.setText(getString(R.string.i_doubts));
			mBase_ok_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(BillActivity.this,BillDoubtActivity.class)
							.putExtra("bill_id",bill_id)
							.putExtra("detail_id",detail_id));
				}
			});
		}

	}

	private void initInfo() {
		// Each request gets a fresh callback, so loaded starts false for every page.
		PostApi.getBillOrders(currentPage + "", detail_id, new MyStringCallback(mActivity) {
			/**
			 * Set once the page's orders are in; a later page that ends without them is asked for
			 * again by the next load-more.
			 */
			private boolean loaded;

			@Override
			public void Success(Response<String> response) {
				BillOrderBean billOrderBean = new Gson().fromJson(response.body(),BillOrderBean.class);

				if (billOrderBean.getCode().equals("200")) {
					loaded = true;
					// Only a 200 reply is read for its list; another code may come with no data.
					List<BillOrderBean.DataBean.ListBean> list = billOrderBean.getData().getList();
					// Page 1 replaces the list instead of appending to it, and an empty first page
					// shows the no-data view.
					if (currentPage == 1) {
						adapter.getList().clear();
						if(list.size()==0){
							baseNoData();
						}
					}
					adapter.getList().addAll(list);
					adapter.notifyDataSetChanged();

					// count is compared with the page number, so it acts as the last page. With
					// count "3", loading page 3 turns load-more off until a refresh turns it back
					// on.
					if (currentPage >= Integer.valueOf(billOrderBean.getData().getCount())) {
						smartRefreshLayout.setEnableLoadMore(false);
					}
				} else {

					if (currentPage == 1) {
						baseNoData();
					}

				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Example: load-more raised currentPage to 3 and the reply was not 200, so the
				// page drops back to 2 and the next load-more asks for page 3 again.
				if (!loaded && currentPage > 1) {
					currentPage--;
				}
				// One callback serves both gestures, so both indicators are stopped, on a failed
				// request too.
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
		// The page is advanced before the request; onFinish undoes this if the page does not load.
		currentPage++;
		initInfo();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// Load-more is turned back on because reaching the last page may have disabled it.
		smartRefreshLayout.setEnableLoadMore(true);
		currentPage = 1;
		initInfo();
	}

}
