/*
 * FragmentPagerAdapter fed by addFragment: the page at position i is the i-th fragment added, and
 * its tab title is the i-th entry of titles.
 */
package com.bs.fdwm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager, added in order, with their tab titles when given.
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Add the fragments before setting the adapter on the pager; a later addition changes getCount
     * and needs notifyDataSetChanged.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles;

    public BaseViewPagerAdapter(FragmentManager fm) {
        this(fm, null);
    }

    public BaseViewPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every tab is untitled. With titles, the list needs at least one entry per
        // fragment, or get throws.
        return titles == null ? null : titles.get(position);
    }
}
