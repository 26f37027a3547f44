/*
 * Pages through a list of image sources, loading each one with Glide into a zoomable PhotoView
 * while a progress bar spins. ViewPager calls instantiateItem to build a page and destroyItem to
 * drop it. The page view itself is the key object, and isViewFromObject checks it by identity.
 * When the adapter is built with isClickClose true, a tap on the photo finishes the hosting
 * screen.
 */
package com.bs.fdwm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bs.fdwm.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
    /**
     * When true, tapping the photo finishes the context, so the context must then be an Activity
     * or the cast in onPhotoTap throws ClassCastException.
     */
    private boolean isClickClose = false;//点击图片关闭
    private Context context;
    private List<String> imageList;
    public ImagePreviewAdapter(Context context, List<String> imageList) {
        this(context, imageList, false);
    }

    public ImagePreviewAdapter(Context context, List<String> imageList, boolean isClickClose){
        this.context = context;
        this.imageList = imageList;
        this.isClickClose = isClickClose;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }
    /**
     * 加载view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching (false) because it is added to the container by
        // hand just before returning.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_prevew, container,  false);
        final ProgressBar pb = view.findViewById(R.id.pb);
        final PhotoView photoView = view.findViewById(R.id.pv);
        photoView.setOnPhotoTapListener(this);
        // Images fit inside the view without cropping, use the memory cache and the
        // decoded-resource disk cache, load at high priority and skip the fade. A page whose image
        // is cached therefore shows it at once.
        RequestOptions options = new RequestOptions()
                .centerInside()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)
                .dontAnimate();
        Glide.with(view.getContext())
                .load(imageList.get(position))
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks only hide this page's progress bar and return false, so Glide
                    // still sets the error or loaded drawable on the PhotoView itself.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        pb.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pb.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);

        container.addView(view);
        return view;
    }

    /**
     * 关闭view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (isClickClose){
            ((Activity)context).finish();
        }
    }

    @Override
    public void onOutsidePhotoTap() {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
