/*
 * Shows the shop's financial summary: today's income, order and refund counts and amounts, a rate
 * progress bar, the last bill, the unsettled amount and a list of bills. loadInfo fetches all of
 * it in one request, keeps the parsed data in financialInfo and fills the views from it. It runs
 * on each onResume and on pull-to-refresh. Clicks on the summary rows open detail screens, and the
 * last-bill row opens that bill only when financialInfo holds its id. Amounts arrive as strings
 * and are split at the decimal point, so the whole part and the fraction are passed separately to
 * StringUtils.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.caiwu.DailyIncomeActivity;
import com.bs.fdwm.activity.caiwu.HistoryBillListActivity;
import com.bs.fdwm.adapter.BillAdapter;
import com.bs.fdwm.bean.FinancialInfoVO;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.DateUtils;
import com.bs.xyplibs.utils.StringUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 财务中心
 */
public class FinancialCenterActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_noinfo;
    private LinearLayout mLl_ckyels;
    private LinearLayout mLl_jryjsr;
    private TextView mTv_jryjsr_money;
    private TextView mTv_wmdd_bs;
    private TextView mTv_wmdd_money;
    private ProgressBar mPb;
    private TextView mTv_jryjsr;
    private TextView mTv_tk_bs;
    private TextView mTv_tkje;
    private LinearLayout mLl_lszd;
    private TextView mTvMore;
    private RecyclerView mRecycler;
    private BillAdapter mAdapter;
    private LinearLayout layout_money;
    private TextView tv_ktye;
    /**
     * Holds the last loaded response data; onClick reads the bill id from it, so it stays null
     * until the first load succeeds.
     */
    private FinancialInfoVO.FinancialInfo financialInfo;
    private TextView tv_money_status;
    private LinearLayout ll_amountToSettled;
    private TextView tv_amountToSettled;
    private TextView tv_amountToSettled_money;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_financial_center);
        mBase_title_tv.setText(R.string.caiwu);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTv_noinfo = findViewById(R.id.tv_empty);
        mLl_ckyels = findViewById(R.id.ll_ckyels);
        mLl_jryjsr = findViewById(R.id.ll_jryjsr);
        layout_money = findViewById(R.id.layout_money);
        mTv_jryjsr = findViewById(R.id.tv_jryjsr);
        mTv_jryjsr_money = findViewById(R.id.tv_jryjsr_money);
        mTv_wmdd_bs = findViewById(R.id.tv_wmdd_bs);
        mTv_wmdd_money = findViewById(R.id.tv_wmdd_money);

        tv_amountToSettled = findViewById(R.id.tv_amountToSettled);
        tv_amountToSettled_money = findViewById(R.id.tv_amountToSettled_money);
        ll_amountToSettled = findViewById(R.id.ll_amountToSettled);
        // This row gets its listener here, while the other rows get theirs in setListener; all of
        // them end in onClick.
        ll_amountToSettled.setOnClickListener(this);
        mPb = findViewById(R.id.pb);
        tv_money_status = findViewById(R.id.tv_money_status);
        mTv_tk_bs = findViewById(R.id.tv_tk_bs);
        mTv_tkje = findViewById(R.id.tv_tkje);
        mLl_lszd = findViewById(R.id.ll_lszd);
        mRecycler = findViewById(R.id.recycler);
        tv_ktye = findViewById(R.id.tv_ktye);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setHasFixedSize(true);
        mAdapter = new BillAdapter();
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(mActivity,DividerItemDecoration.VERTICAL));

        // The income label ends with the current date and a closing bracket: the tabone_add1 text,
        // then the date, then ")".
        mTv_jryjsr.setText(getString(R.string.tabone_add1) + DateUtils.getCurrentDate() + ")");
        mTvMore = findViewById(R.id.tv_more);

        mTvMore.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        mLl_ckyels.setOnClickListener(this);
        mLl_jryjsr.setOnClickListener(this);
        mLl_lszd.setOnClickListener(this);
        // Pull-to-refresh reruns the same request as onResume; onFinish stops the refresh
        // indicator.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            loadInfo();
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_amountToSettled://点击待结算
                jumpActivity(DailyIncomeActivity.class);
                break;
            case R.id.ll_ckyels:
                jumpActivity(YuEinfoActivity.class);
                break;
            case R.id.ll_jryjsr://本日营业收入
                Intent intent = new Intent(mActivity, BillDetailActivity.class);
                // Passes today's date in yyyy-MM-dd format under the key "date".
                intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                startActivity(intent);
                break;

            case R.id.tv_more:
                //查看往日账单
                startActivity(new Intent(mActivity, HistoryBillListActivity.class));
                break;
            // layout_money gets this listener only after the last bill's amount has been shown.
            // The guard below still skips when no bill id is loaded.
            case R.id.layout_money:
                // Does nothing when any of the three is null, so a tap before the first load, or
                // when there is no last bill, is ignored.
                if (financialInfo == null || financialInfo.last_bill == null || financialInfo.last_bill.bill_id == null) {
                } else {
                    intent = new Intent(this, BusinessBillActivity.class);
                    intent.putExtra("bill_id", financialInfo.last_bill.bill_id);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so figures changed on other
        // screens appear here.
        loadInfo();
    }

    private void loadInfo() {
        PostApi.caiWuInfo(new StringDialogCallback(mActivity) {
            @Override
            public void Success(Response<String> response) {
                // Keeps only the data part of the parsed FinancialInfoVO; every field below is
                // read from it.
                financialInfo = new Gson().fromJson(response.body(), FinancialInfoVO.class).data;
                String today_income = financialInfo.today_income;
                if (today_income.contains(".")){
                    // split takes a regex, so "[.]" matches a literal dot. "128.5" gives "128" and
                    // "5", and the fraction then becomes "5P" and is shown as ".5P".
                    String[] split = today_income.split("[.]");
                    split[1]+="P";
                    StringUtils.setTextTwoBeforeNoColor(mActivity, mTv_jryjsr_money, split[0], "."+split[1],1.5f);
                }else {
                    // A whole number gets ".00P": "128" is passed as "128" and ".00P".
                    StringUtils.setTextTwoBeforeNoColor(mActivity, mTv_jryjsr_money, today_income, ".00P",1.5f);
                }

                mTv_wmdd_bs.setText(financialInfo.getToday_count() + "笔");
                String today_total = financialInfo.getToday_total();
                if (today_total.contains(".")){
                    String[] split = today_total.split("[.]");
                    split[1]+="P";
                    StringUtils.setTextTwoBeforeNoColor(mActivity, mTv_wmdd_money, split[0], "."+split[1],1.5f);
                }else {
                    StringUtils.setTextTwoBeforeNoColor(mActivity, mTv_wmdd_money, today_total, ".00P",1.5f);
                }
                mTv_tk_bs.setText( financialInfo.getToday_refund_count()+ "笔");
                String today_refund = financialInfo.getToday_refund();
                if (today_refund.contains(".")){
                    String[] split = today_refund.split("[.]");
                    split[1]+="P";
                    StringUtils.setTextTwoBeforeNoColor(mActivity, mTv_tkje, split[0], "."+split[1],1.5f);
                }else {
                    StringUtils.setTextTwoBeforeNoColor(mActivity, mTv_tkje, today_refund, ".00P",1.5f);
                }


                // An empty bill list switches the title to caiwu2; the empty-state view itself is
                // toggled in onFinish.
                if (financialInfo.list.size() == 0) {
                    mBase_title_tv.setText(R.string.caiwu2);
                }
                mAdapter.setNewData(financialInfo.list);
                String today_rate = financialInfo.getToday_rate();
                if (!TextUtils.isEmpty(today_rate)) {
                    // The rate is read as a fraction and scaled by 100: "0.35" becomes progress
                    // 35, and an empty rate gives 0.
                    mPb.setProgress((int) (Float.parseFloat(today_rate) * 100));
                } else {
                    mPb.setProgress(0);
                }

                // If the last bill or its amount is missing, the call below throws. The catch then
                // shows the tabfour_40 status with a blank amount, and the rest of the callback
                // still runs.
                try {
                    tv_money_status.setText(getString(R.string.tabfour_39));
                    String money = financialInfo.getLast_bill().getMoney();

                    if (money.contains(".")){
                        String[] split = money.split("[.]");
                        split[1]+="P";
                        StringUtils.setTextTwoBeforeNoColor(mActivity, tv_ktye, split[0], "."+split[1],1.5f);
                    }else {
                        StringUtils.setTextTwoBeforeNoColor(mActivity, tv_ktye, money, ".00P",1.5f);
                    }

                    // The last-bill row becomes clickable only once its amount has been shown.
                    layout_money.setOnClickListener(FinancialCenterActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_money_status.setText(getString(R.string.tabfour_40));
                    tv_ktye.setText("");
                }

                //待结算
                StringBuffer stringBuffer = new StringBuffer()
                        .append(getResources().getText(R.string.dai_jie_suan1))
                        .append(financialInfo.unsettle_days)
                        .append(getResources().getText(R.string.dai_jie_suan2));

                // Puts unsettle_days between the two dai_jie_suan texts.
                tv_amountToSettled.setText(stringBuffer.toString());
                //待结算金额
                String unsettle_accounts = financialInfo.unsettle_accounts;

                // An empty or null value goes to the else branch, which shows "0" and ".00P".
                if (!TextUtils.isEmpty(unsettle_accounts)){
                    if (unsettle_accounts.contains(".")){
                        String[] split = unsettle_accounts.split("[.]");
                        Logger.e("sgs:"+split[0]+"--:"+split[1]);
                        //待结算金额
                        split[1]+="P";
                        StringUtils.setTextTwoBeforeNoColor(mActivity, tv_amountToSettled_money, split[0], "."+split[1],1.5f);
                    }else {
                        StringUtils.setTextTwoBeforeNoColor(mActivity, tv_amountToSettled_money, unsettle_accounts, ".00P",1.5f);
                    }
                }else {
                    StringUtils.setTextTwoBeforeNoColor(mActivity, tv_amountToSettled_money, TextUtils.isEmpty(unsettle_accounts)?"0":unsettle_accounts, ".00P",1.5f);
                }
            }

            @Override
            public void noNet() {

            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (mAdapter.getData().size() == 0) {
                    mTv_noinfo.setVisibility(View.VISIBLE);
                } else {
                    mTv_noinfo.setVisibility(View.GONE);
                }

                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

}
