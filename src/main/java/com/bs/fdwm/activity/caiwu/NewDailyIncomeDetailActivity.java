/*
 * Shows one day's bill: a title built from the date, the day's total split into whole and
 * fractional parts, and two tabs of DailyIncomeDetailFragment for that date with types "1" and
 * "2". Callers build the launching intent with actionToActivity, whose extra keys match the ones
 * initView reads.
 */
package com.bs.fdwm.activity.caiwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.adapter.BaseViewPagerAdapter;
import com.bs.fdwm.fragment.DailyIncomeDetailFragment;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewDailyIncomeDetailActivity extends BaseActivity {

    private TextView mTvContentTitle;
    private TextView mTvSum;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * These defaults are replaced in initView by getStringExtra, which yields null when an extra
     * is missing; the money branches below cope with null.
     */
    private String money="0.00";
    private String date="";

    @Override
    protected void initView(Bundle bundle) {
        setlayoutview(R.layout.activity_daily_income_detail_new);
        mBase_title_tv.setText(R.string.bills);
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        date = intent.getStringExtra("date");
        mTvContentTitle = findViewById(R.id.tv_content_title);
        mTvSum = findViewById(R.id.tv_sum);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);

        mTvContentTitle.setText(date+getResources().getText(R.string.day_bill));

        // A dotted amount is split at its first dot: "12.50" shows "12" and ".50". A trailing "P"
        // stays in the second part, so "12.50P" gives ".50P".
        if (!TextUtils.isEmpty(money) && money.contains(".")){
            String[] split = money.split("\\.");
            StringUtils.setTextTwoBeforeNoColor(mActivity , mTvSum , split[0] , "."+split[1] ,2);
        }else {
            String showMoney = "";
            if(!TextUtils.isEmpty(money)) {
                // Without a dot, any "P" suffix is cut off and ".00P" is appended: "12P" becomes
                // "12" and ".00P". A null or empty amount shows "0" and ".00P".
                if (money.contains("P")) {
                    showMoney = money.substring(0, money.indexOf("P"));
                } else {
                    showMoney = money;
                }
            }else{
                showMoney="0";
            }
            StringUtils.setTextTwoBeforeNoColor(mActivity , mTvSum , showMoney , ".00P" ,2);
        }

        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.normal__order));
        titleList.add(getString(R.string.refund__order));

        // Fragments are added in the same order as titleList, so tab 0 ("1") pairs with the
        // normal-order title and tab 1 ("2") with the refund title.
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), titleList);
        adapter.addFragment(DailyIncomeDetailFragment.newInstance(date,"1"));
        adapter.addFragment(DailyIncomeDetailFragment.newInstance(date,"2"));

        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle bundle) {

    }

    /**
     * Opens this screen for the given date and amount.
     */
    public static Intent actionToActivity(Context context , String date, String money){
        Intent intent = new Intent(context, NewDailyIncomeDetailActivity.class);
        intent.putExtra("date" , date);
        intent.putExtra("money" , money);
        return intent;
    }
}
