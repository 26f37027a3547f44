/*
 * Shows one bill's special deduction orders on two swipeable pages, each a
 * SpecialDeductionOrderFragment for the same billId and isApplet flag. The tab labels and the
 * ViewPager are kept in step both ways: a tab click selects its page, and a swipe marks the
 * matching tab. Counts for the two labels arrive as an UpdateSpecialDedutionTabEvent on EventBus,
 * for which the activity registers in initView and unregisters in onDestroy.
 */
package com.bs.fdwm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.adapter.BaseViewPagerAdapter;
import com.bs.fdwm.event.UpdateSpecialDedutionTabEvent;
import com.bs.fdwm.fragment.SpecialDeductionOrderFragment;
import com.bs.xyplibs.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialDeductionOrderActivity extends BaseActivity {
    private TextView tvTab1;
    private TextView tvTab2;
    private ViewPager viewPager;
    private String billId;
    private boolean isApplet;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setlayoutview(R.layout.activity_special_deduction_order);
        mBase_title_tv.setText(R.string.special_deduction_order_title);
        EventBus.getDefault().register(this);
        tvTab1 = findViewById(R.id.tv_tab_1);
        tvTab2 = findViewById(R.id.tv_tab_2);
        viewPager = findViewById(R.id.viewPager);

        Intent intent = getIntent();
        // These are the extras that actionToActivity puts; if the activity is started some other
        // way, billId is null and isApplet is false.
        billId = intent.getStringExtra("billId");
        isApplet = intent.getBooleanExtra("isApplet", false);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager());
        // Page order sets the type: page 0 gets "2" and page 1 gets "1", matching tvTab1 and
        // tvTab2 in selectTab.
        adapter.addFragment(SpecialDeductionOrderFragment.newInstance("2", billId, isApplet));
        adapter.addFragment(SpecialDeductionOrderFragment.newInstance("1", billId, isApplet));
        viewPager.setAdapter(adapter);
        // Marks the first label to match the pager's starting page 0.
        selectTab(0);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        tvTab1.setOnClickListener(v -> {
            selectTab(0);
            viewPager.setCurrentItem(0);
        });

        tvTab2.setOnClickListener(v -> {
            selectTab(1);
            viewPager.setCurrentItem(1);
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectTab(int position) {
        // Each label is selected only when its index matches, so position 0 or 1 selects exactly
        // one label and any other position clears both.
        tvTab1.setSelected(position == 0);
        tvTab2.setSelected(position == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(UpdateSpecialDedutionTabEvent event) {
        tvTab1.setText(getString(R.string.special_deduction_order_tab_1) + event.total_after);
        tvTab2.setText(getString(R.string.special_deduction_order_tab_2) + event.total_loss);
    }

    public static Intent actionToActivity(Context context, String billId, boolean isApplet) {
        Intent intent = new Intent(context, SpecialDeductionOrderActivity.class);
        intent.putExtra("billId", billId);
        intent.putExtra("isApplet", isApplet);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
