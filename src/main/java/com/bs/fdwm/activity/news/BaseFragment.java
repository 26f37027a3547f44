/*
 * Base for the news pages. onCreateView inflates the layout without attaching it, registers on
 * EventBus if the subclass asks, and only then runs the three init hooks in a fixed order before
 * returning the view.
 */
package com.bs.fdwm.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * A page whose layout is getContentView(): once it is inflated into view, initView finds its
 * views, initListener wires them and initData loads them. With isApplyEventBus it is on EventBus
 * while it exists.
 */
public abstract class BaseFragment extends Fragment {
    protected View view;

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected boolean isApplyEventBus() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getContentView(), container, false);
        // Registering before initData lets events posted while data loads reach the page; the
        // isRegistered check stops a recreated view from registering the same fragment twice,
        // which EventBus rejects.
        if (isApplyEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps the subscription alive while
        // only the view is torn down.
        if (isApplyEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
