/*
 * Shows an order list split into three pages, completed, cancelled and refunded, with a date
 * filter and a keyword search above them. The filters are not passed to the pages directly:
 * sendMessageRefresh broadcasts an intent with action "UPDAPE_TIME_FROM_TAB_TWO" that carries
 * dateFilter, the current page index and the trimmed keyword. It is sent on search taps, on
 * confirming or clearing the date and on every page change. initView finds the views and fills
 * fragments, and initData builds the pager from them, so it depends on initView having run.
 * dateFilter is the shared date state: empty means no date filter.
 */
package com.bs.fdwm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseFragment;
import com.bs.xyplibs.utils.DateUtils;
import com.bs.xyplibs.view.ClearEditText;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TabOrderFragment extends BaseFragment {

    private TabLayout mTab_title;
    private ViewPager mVp;

    private String[] mTitle;
    private List<BaseFragment> fragments = new ArrayList<>();
    private TextView mTv_date;
    /**
     * Rebuilt each time the date label is tapped, so it always captures the current tvTime and
     * resets its wheels to today.
     */
    private TimePickerView pvCustomTime;
    /**
     * Empty means no date filter; the picker's select callback sets it, and the "all" button
     * resets it to empty.
     */
    private String dateFilter = "";
    private ClearEditText mCet_serch;
    private ImageView mIv_serch;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).titleBar(R.id.ll_title).statusBarDarkFont(false).init();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_tab_order, null, false);
        // Entries 0, 1 and 2 label the completed, cancelled and refunded pages added below in the
        // same order.
        mTitle = new String[]{getString(R.string.order_completed), getString(R.string.order_cancel), getString(R.string.order_refunded)};
        mCet_serch = inflate.findViewById(R.id.cet_serch);
        mTab_title = inflate.findViewById(R.id.tab_title);
        mVp = inflate.findViewById(R.id.vp);
        mTv_date = inflate.findViewById(R.id.tv_date);
        mIv_serch = inflate.findViewById(R.id.iv_serch);

        fragments.add(new CompletedOrderFragment());
        fragments.add(new CancelOrderFragment());
        fragments.add(new RefundOrderFragment());

        // Starts with the same text the "all" button restores, matching the empty dateFilter.
        mTv_date.setText(getString(R.string.mx_61));
        // Builds a fresh picker before showing it and hides the keyboard so the wheels are not
        // covered.
        mTv_date.setOnClickListener(v -> {
            initPickerTime(mTv_date);
            pvCustomTime.show();//显示时间选择器
            hideSoftInput(mActivity);
        });
        // The keyword is read from the search box at send time, so tapping search broadcasts the
        // current text with the current date and page.
        mIv_serch.setOnClickListener(v -> {
            sendMessageRefresh();
            hideSoftInput(mActivity);
        });
        return inflate;
    }

    /**
     * 初始化时间选择器 pvCustomTime
     *
     * @param tvTime 显示所选日期的控件
     */
    private void initPickerTime(TextView tvTime) {
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);

        // Stores the date in two forms: DateUtils.ConverToString for the broadcast filter and
        // ConverToString1 for the label, so the two strings may differ.
        pvCustomTime = new TimePickerBuilder(mActivity, (date, v) -> {//选中事件回调
            dateFilter = DateUtils.ConverToString(date);
            tvTime.setText(DateUtils.ConverToString1(date));
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time_all, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tv_finish = v.findViewById(R.id.tv_finish);
                        TextView tv_all = v.findViewById(R.id.tv_all);
                        ImageView iv_cancel = v.findViewById(R.id.iv_cancel);
                        // The custom layout replaces the picker's own buttons, so confirm, cancel
                        // and "all" are all wired here.
                        tv_finish.setOnClickListener(view -> {
                            // returnData runs the select callback, which sets dateFilter and the
                            // label. It must come before sendMessageRefresh so the broadcast
                            // carries the new date.
                            pvCustomTime.returnData();
                            pvCustomTime.dismiss();
                            sendMessageRefresh();
                        });
                        // Cancel only closes the picker: returnData is not called, so dateFilter,
                        // the label and the pages stay as they were and nothing is broadcast.
                        iv_cancel.setOnClickListener(view -> pvCustomTime.dismiss());
                        // Clears the date filter and label, then broadcasts so the current page
                        // reloads with no date and the current keyword.
                        tv_all.setOnClickListener(view -> {//全部
                            tvTime.setText(R.string.mx_61);
                            dateFilter = "";
                            pvCustomTime.dismiss();
                            sendMessageRefresh();
                        });

                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.hour), getString(R.string.minute), getString(R.string.second))
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * 发送广播 更新页面
     */
    private void sendMessageRefresh() {
        Intent intent = new Intent("UPDAPE_TIME_FROM_TAB_TWO");
        intent.putExtra("date", dateFilter);
        intent.putExtra("position", mVp.getCurrentItem());
        intent.putExtra("keyword", mCet_serch.getText().toString().trim());
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void initData() {
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle[position];
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return mTitle.length;
            }
        });
        // With three pages, a limit of 3 keeps every page alive; the default limit of 1 would let
        // the page two steps from the current one be destroyed.
        mVp.setOffscreenPageLimit(fragments.size());

        // Binds the tabs to the pager, taking their labels from getPageTitle; the listener added
        // next moves the pager to the tapped tab.
        mTab_title.setupWithViewPager(mVp);
        mTab_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // By this callback the pager's current item is already the new page, so
            // sendMessageRefresh sends the new position with the unchanged date and keyword.
            @Override
            public void onPageSelected(int position) {

                hideSoftInput(mActivity);
                sendMessageRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
