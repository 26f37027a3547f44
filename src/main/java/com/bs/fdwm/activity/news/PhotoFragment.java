/*
 * One page of the photo pager: it shows a single image URL. newInstance stores the URL in the
 * arguments. initView reads it back and finds the ImageView. initData loads the image with Glide,
 * so initView must run before initData.
 */
package com.bs.fdwm.activity.news;

import android.os.Bundle;
import android.widget.ImageView;

import com.bs.fdwm.R;
import com.bumptech.glide.Glide;

import java.util.Objects;

public class PhotoFragment extends BaseFragment {

    private ImageView imageView;
    private String url;

    public static PhotoFragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {
        url =getArguments().getString("url");
        imageView = view.findViewById(R.id.imageView);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_photo;
    }

    @Override
    protected void initData() {
        // requireNonNull throws if the fragment is no longer attached to an activity when the load
        // starts.
        Glide.with(Objects.requireNonNull(getActivity())).load(url).into(imageView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isApplyEventBus() {
        return false;
    }
}
