/*
 * Shows the shop's review screen: a header with the overall, delivery and food scores, and two
 * tabs holding the unanswered and replied review lists. The header is filled only when a
 * "SCORED_UP_DATE_FROM_TWO_BOTTOM" broadcast arrives, through a receiver registered in initView
 * and unregistered in onDestroy. The tabs and pages are driven by the parallel mTitle array and
 * fragments list, matched by position.
 */
package com.bs.fdwm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.fragment.EvaluationRepliedListFragment;
import com.bs.fdwm.fragment.EvaluationUnAnswerListFragment;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class EvaluationActivity extends BaseActivity{
    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_evaluation);
        // Order must match the fragments added below: index 0 is the unanswered list, index 1 the
        // replied list.
        mTitle=new String[]{getString(R.string.un_reply),getString(R.string.reply)};
        mBase_title_tv.setText(getResources().getString(R.string.shangpin_5));
        mTv_left_num=findViewById(R.id.tv_left_num);
        mTab_title=findViewById(R.id.tab_title);
        mVp=findViewById(R.id.vp);

        mRatingDispatch=findViewById(R.id.rating_dispatch);
        mTvRatingDispatch=findViewById(R.id.tv_rating_dispatch);

        mRatingFoods=findViewById(R.id.rating_foods);
        mTvRatingFoods=findViewById(R.id.tv_rating_foods);

        // Added before initViewPager so getItem can return them by position as soon as the adapter
        // is set.
        fragments.add(new EvaluationUnAnswerListFragment());
        fragments.add(new EvaluationRepliedListFragment());
        initViewPager();

        righistBd();

    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    private String[] mTitle;
    private TabLayout mTab_title;
    private ViewPager mVp;
    private List<BaseFragment> fragments=new ArrayList<>();
    private TextView mTv_left_num;

    private MaterialRatingBar mRatingDispatch;
    private TextView mTvRatingDispatch;
    private MaterialRatingBar mRatingFoods;
    private TextView mTvRatingFoods;

    private MyReceiver myReceiver;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    private void righistBd() {
        myReceiver=new MyReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("SCORED_UP_DATE_FROM_TWO_BOTTOM");
        registerReceiver(myReceiver,intentFilter);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //综合评分
            if (intent.getAction().equals("SCORED_UP_DATE_FROM_TWO_BOTTOM")){
                String dispatchPoints=intent.getStringExtra("dispatch_points");
                String foodsPoints=intent.getStringExtra("foods_points");
                // The overall score comes as a float extra under "scord"; a missing extra shows as
                // "0.0".
                mTv_left_num.setText(""+intent.getFloatExtra("scord",0));
                //配送评分
                if (TextUtils.isEmpty(dispatchPoints)){
                    mRatingDispatch.setRating(0);
                    mTvRatingDispatch.setText("0.0"+getString(R.string.score_suffix));
                }else{
                    mRatingDispatch.setRating(Float.parseFloat(dispatchPoints));
                    mTvRatingDispatch.setText(dispatchPoints+getString(R.string.score_suffix));
                }

                //菜品评分
                if (TextUtils.isEmpty(foodsPoints)){
                    mRatingFoods.setRating(0);
                    mTvRatingFoods.setText("0.0"+getString(R.string.score_suffix));
                }else{
                    mRatingFoods.setRating(Float.parseFloat(foodsPoints));
                    mTvRatingFoods.setText(foodsPoints+getString(R.string.score_suffix));
                }



            }
        }
    }

    private void initViewPager() {

        // The fragments are created once and kept in the list; the adapter hands back the same
        // instances for each position.
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                // The page count comes from the titles, so mTitle and fragments must stay the same
                // length or getItem will index past the list.
                return  mTitle.length;
            }
        });
        // Creates one tab per page, labelled by getPageTitle.
        mTab_title.setupWithViewPager(mVp);
        mTab_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switch the page to match the tapped tab.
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
