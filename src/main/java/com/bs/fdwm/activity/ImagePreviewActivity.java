/*
 * Shows a list of image paths as a swipeable pager, opening on the page whose index came in with
 * the intent. A counter label reads current page over total and is updated on every page change.
 * actionToActivity is the entry point: it puts the list under "images" and the start index under
 * "pos", which onCreate reads back.
 */
package com.bs.fdwm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.adapter.ImagePreviewAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.Locale;

public class ImagePreviewActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private HackyViewPager mViewPager;
    private TextView mTvPager;

    private ArrayList<String> images;
    private int currentPos;
    private ImagePreviewAdapter mAdapter;

    /**
     * The extra keys here must match those read in onCreate. position is a zero-based index into
     * images.
     */
    public static void actionToActivity(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("pos", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        ImmersionBar.with(this).titleBar(R.id.fl_title).init();


        mIvBack = findViewById(R.id.iv_back);
        mViewPager = findViewById(R.id.viewPager);
        mTvPager = findViewById(R.id.tv_pager);
        // The back icon is hidden. The click listener attached at the end of onCreate still calls
        // onBackPressed if the icon is ever shown.
        mIvBack.setVisibility(View.GONE);

        Intent intent = getIntent();
        images = intent.getStringArrayListExtra("images");
        currentPos = intent.getIntExtra("pos", 0);

        mAdapter = new ImagePreviewAdapter(ImagePreviewActivity.this, images, true);
        mViewPager.setAdapter(mAdapter);
        // The start page is set before the listener is added, so onPageSelected does not fire for
        // it. That is why the counter is also set by hand below.
        mViewPager.setCurrentItem(currentPos);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                // The counter is one-based: position 0 of 5 images shows "1/5". Locale.ROOT keeps
                // the digits in plain ASCII.
                mTvPager.setText(String.format(Locale.ROOT, "%d/%d", currentPos+1, images.size()));
            }
        });
        mTvPager.setText(String.format(Locale.ROOT, "%d/%d", currentPos+1, images.size()));
        mIvBack.setOnClickListener(view -> onBackPressed());
    }
}
