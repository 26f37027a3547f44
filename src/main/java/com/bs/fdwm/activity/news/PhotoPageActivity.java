/*
 * Full-screen photo viewer. startPhotoPageActivity passes a URL list and a start index as extras.
 * initView builds a pager whose adapter makes one PhotoFragment per URL, hides the base header and
 * shows a "current/total" counter. The page-change listener keeps that counter and the position
 * field in step as the user swipes. The left header area closes the screen.
 */
package com.bs.fdwm.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.xyplibs.base.BaseActivity;

import java.util.ArrayList;

public class PhotoPageActivity extends BaseActivity {

    private int position;
    private ViewPager viewPager;
    private PhotoPageAdapter mPagerAdapter;
    private ArrayList<String> list = new ArrayList<>();
    private TextView titleTextView;

    public static void startPhotoPageActivity(Context context, ArrayList<String> list,int position) {
        context.startActivity(new Intent(context, PhotoPageActivity.class)
                .putExtra("LIST_PHOTO", list)
                .putExtra("POSITION",position));
    }



    @Override
    protected void initView(Bundle bundle) {
        setlayoutview(R.layout.activity_imagepager);
        // The LIST_PHOTO extra must be present: a null list would fail at list.size() below.
        list=getIntent().getStringArrayListExtra("LIST_PHOTO");
        position=getIntent().getIntExtra("POSITION",0);
        viewPager = findViewById(R.id.viewPager);
        titleTextView = findViewById(R.id.tv_title);
        mPagerAdapter = new PhotoPageAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(mPagerAdapter);
        // Evaluated left to right as integers first, so index 0 of a five-photo list reads "1/5",
        // not "01/5".
        titleTextView.setText(position+1+"/"+list.size());
        // The start page is selected only after the adapter is set; before that the pager has no
        // pages to move to.
        viewPager.setCurrentItem(position);
        mBase_head_layout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("ywl", "onPageScrolled:" + position);

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so the counter adds one for display.
                titleTextView.setText(position + 1 + "/" + list.size());
                PhotoPageActivity.this.position=position;
                Log.i("ywl", "onPageSelected:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPageActivity.this.finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle bundle) {

    }

    /**
     * A state pager adapter may destroy off-screen fragments, so getItem builds a fresh
     * PhotoFragment from the URL each time one is needed.
     */
    private class PhotoPageAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> list;

        public PhotoPageAdapter(FragmentManager fm, ArrayList<String> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoFragment.newInstance(list.get(position));
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
