/*
 * Shows one merchant bill period: its date range, total, status badge and a list of sub-bill menu
 * rows, all loaded from the server by bill id. loadInfo is the one loader; it sends the current
 * bill_id plus an optional arrow type, "1" from the left arrow or "2" from the right, and on
 * success adopts the bill_id the server returns, so each arrow steps from the bill now shown. The
 * activity registers on EventBus in initView and unregisters in onDestroy, and a period delivered
 * to handleEventBus reloads with that id. Tapping the status badge asks for confirmation when
 * status is "0" and opens withdrawal when it is "2".
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.adapter.BusinessBillIndexMenuGroupAdapter;
import com.bs.fdwm.bean.BilleTimeBean;
import com.bs.fdwm.bean.BusinessBillIndexVO;
import com.bs.xyplibs.alertview.AlertView;
import com.bs.xyplibs.alertview.OnItemClickListener;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseVO;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商家账单- 现在日期的账单
 */
public class BusinessBillActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private BusinessBillIndexMenuGroupAdapter mAdapter;
    private TextView tv_title,tv_money,tv_right,tv_status;
    /**
     * Last successfully parsed bill; it stays null until the first load succeeds, and the title
     * click checks it before opening the period screen.
     */
    private BusinessBillIndexVO.BusinessBillIndex billIndex;

    //左右切换时为 1 或 2，为空时不传递
    private String type;
    /**
     * Starts as the "bill_id" intent extra and is overwritten by every successful load and by
     * handleEventBus, so it names the bill last shown or last requested.
     */
    private String bill_id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_business_bill);
        // Paired with unregister in onDestroy, so handleEventBus receives events only while this
        // activity is alive.
        EventBus.getDefault().register(this);
        mBase_title_tv.setText(R.string.business_bill);
        mRefreshLayout = findViewById(R.id.smartRefreshLayout);
        tv_status = findViewById(R.id.tv_status);
        mRecycler = findViewById(R.id.recycler);
        tv_title = findViewById(R.id.tv_title);
        tv_money = findViewById(R.id.tv_money);
        tv_right = findViewById(R.id.tv_right);
        bill_id = getIntent().getStringExtra("bill_id");
        mRecycler.setLayoutManager(new LinearLayoutManager(BusinessBillActivity.this));

        // Rows route by menu.type: "1" to "4" each open a detail screen with the row's id, and the
        // first three also pass whether is_applet equals "1". Any other type falls through the
        // switch and nothing opens.
        mAdapter = new BusinessBillIndexMenuGroupAdapter(menu -> {
            //1、日账单，2、订单补贴，3、专送补贴，4、其它费用汇总
            switch (menu.type){
                case "1":
                    //日常费用账单
                    startActivity(DailyBillActivity.actionToActivity(mActivity,menu.id,"1".equals(menu.is_applet)));
                    break;
                case "2":
                    //订单补贴
                    startActivity(OrderSubsidyActivity.actionToActivity(mActivity,menu.id,"1".equals(menu.is_applet)));
                    break;
                case "3":
                    //专送补贴
                    startActivity(SpecialDeductionOrderActivity.actionToActivity(mActivity,menu.id,"1".equals(menu.is_applet)));
                    break;
                case "4":
                    //其它费用汇总
                    startActivity(AdjustmentOrderActivity.actionToActivity(mActivity,menu.id));
                    break;
            }
        });
        mRecycler.setAdapter(mAdapter);
        // Reads the bill_id field at click time, so after arrow navigation it opens information
        // for the bill on screen, not for the intent's bill.
        tv_right.setOnClickListener((v)->BillInformationActivity.startBillInformationActivity(BusinessBillActivity.this,bill_id));
        // First load runs with type still null, so it asks for the intent's bill itself.
        loadInfo();
    }

    @Override
    protected void setListener() {
        // A refresh, the one after a confirm too, reloads the bill shown: it sends no arrow type.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            type = null;
            loadInfo();
        });
        // Only pull-down refresh is used; the bill has no paging.
        mRefreshLayout.setEnableLoadMore(false);
        // The base header is hidden because this layout has its own back button and title, wired
        // to onClick below.
        mBase_head_layout.setVisibility(View.GONE);
        findViewById(R.id.base_back).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        tv_status.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void loadInfo(){

        // With type null the request asks for bill_id's own bill; "1" or "2" ask for the bill
        // reached by the left or right arrow.
        PostApi.switchBillDetail(bill_id,type,new StringCallback(mActivity){
            @Override
            public void Success(Response<String> response) {
                // If parsing gives null or data is null, nothing on screen changes; onFinish still
                // ends the refresh.
                BusinessBillIndexVO vo = new Gson().fromJson(response.body(), BusinessBillIndexVO.class);
                if (vo!=null){
                    billIndex = vo.data;
                    if (billIndex!=null){
                        // Adopting the returned id makes the next arrow tap, confirm or info click
                        // act on the bill now displayed.
                        bill_id = billIndex.bill_id;
                        tv_status.setVisibility(View.VISIBLE);
                        tv_money.setText(billIndex.total_money);
                        tv_status.setText(billIndex.status_name);
                        tv_title.setText(billIndex.date_range);

                        // Badge by status: "0" gets the first icon on yellow and "1" the second
                        // icon on grey; "2" has no break and falls into default, so it and any
                        // unknown value get the third icon on green.
                        switch (billIndex.status){
                            case "0":
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_bill_status1);
                                // setCompoundDrawables draws with the bounds already set on the
                                // drawable, so without setBounds the icon would have no size.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_status.setCompoundDrawables(drawable, null, null, null);
                                tv_status.setBackgroundResource(R.drawable.bs_splash_yellow_5dp);
                                break;
                            case "1":
                                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_bill_status2);
                                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                tv_status.setCompoundDrawables(drawable1, null, null, null);
                                tv_status.setBackgroundResource(R.drawable.bs_splash_grey_5dp);
                                break;
                            case "2":


                            default:
                                Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_bill_status3);
                                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                                tv_status.setCompoundDrawables(drawable2, null, null, null);
                                tv_status.setBackgroundResource(R.drawable.bs_splash_grreen_5dp);
                                break;
                        }
                        // Replaces the whole menu list with the new bill's rows.
                        mAdapter.setNewData(billIndex.list);

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the spinner stops whether the load
                // came from a pull or from autoRefresh.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.iv_left:
                // type is kept after loading; a refresh or handleEventBus clears it.
                type = "1";
                loadInfo();
                break;
            case R.id.iv_right:
                type = "2";
                loadInfo();
                break;
            case R.id.tv_title:
                // The period screen opens only once a bill has loaded.
                if (billIndex!=null){
                    startActivity(new Intent(this, BillTimeActivity.class).putExtra("bill_id",bill_id));
                }
                break;
            case R.id.tv_status:
                // Reads the last loaded status; "1" and unknown values do nothing.
                switch (billIndex.status){
                    case "0":
                        //待确认
                        new AlertView(getString(R.string.wxts), tv_status.getText().toString(), getString(R.string.cancel),new String[]{getString(R.string.confirm)}, null, mActivity,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Only position 0 sends the confirmation; any other position just
                                // closes the dialog.
                                if (position ==0)
                                    getConfirmBill();

                            }
                        }).show();
                        break;
                    case "1":
                        break;
                    case "2":
                        //进入余额提现
                        Intent intent =new Intent(mActivity, YuEtixianActivity.class);
                        // Withdrawal gets total_money_cny, a different field from the total_money
                        // shown in tv_money.
                        intent.putExtra("yue",billIndex.total_money_cny);
                        intent.putExtra("bill_id",bill_id);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;

        }
    }
    /**
     * 确认
     */
    private void getConfirmBill() {
        // On success the reply's desc is toasted whatever its code.
        PostApi.getConfirmBill("" + bill_id, new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                BaseVO vo = new Gson().fromJson(response.body(), BaseVO.class);
                // Codes "200" and "201" both count as done; autoRefresh then runs the refresh
                // listener, which clears type and reloads so the badge shows the new status.
                if (vo.getCode().equals("200") || vo.getCode().equals("201")) {
                    mRefreshLayout.autoRefresh();
                }
                BusinessBillActivity.this.showToast(vo.getDesc());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void noNet() {

            }
        });
    }

    @Subscribe
    public void handleEventBus(BilleTimeBean.DataBean.ListBean bill) {
        //处理数据
        type = null;
        bill_id = bill.getId();
        // The title updates at once; on success loadInfo overwrites it with the server's
        // date_range.
        tv_title.setText(bill.getDate_range());
        loadInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
