/*
 * Hosts two fragment pages, event types and created events, under a TabLayout whose labels come
 * from mTitle. initView fills mTitle and fragments before it calls initViewPager, because the
 * adapter reads both: getCount comes from mTitle, and getItem returns the prebuilt fragment at the
 * same index.
 */
package com.bs.fdwm.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bs.fdwm.R;
import com.bs.fdwm.fragment.CreatedEventsFragment;
import com.bs.fdwm.fragment.EventsTypeFragment;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreEventsActivity  extends BaseActivity {

    private TabLayout mTab_title;
    private ViewPager mVp;
    String[] mTitle;
    /**
     * Runs parallel to mTitle: index 0 pairs with the first title and index 1 with the second, so
     * it needs at least as many entries as mTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_store_events);
        mBase_title_tv.setText(getResources().getString(R.string.shop_activity1));

        mTitle = new String[]{getString(R.string.activity), getString(R.string.create_activity)};

        mTab_title = findViewById(R.id.tab_title);
        mVp = findViewById(R.id.vp);

        fragments.add(new EventsTypeFragment());
        fragments.add(new CreatedEventsFragment());

        //设置ViewPager
        initViewPager();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void initViewPager() {
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle[position];
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the instance built in initView rather than a new one each time.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return mTitle.length;
            }
        });
        // Ties the tabs to the pager and labels them with getPageTitle.
        mTab_title.setupWithViewPager(mVp);
        // Also moves the pager to the tapped tab's page.
        mTab_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //点击tab中的一项
                mVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
