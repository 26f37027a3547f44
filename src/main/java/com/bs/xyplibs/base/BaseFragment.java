/*
 * onAttach stores the host activity, onCreate registers with EventBus when the subclass asks, and
 * onCreateView and onActivityCreated hand over to initView and initData. onVisible is raised from
 * onResume, setUserVisibleHint and onHiddenChanged, and each one checks the conditions the others
 * set.
 */
package com.bs.xyplibs.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

/**
 * Every page fragment: initView makes its view, initData loads it once the view exists, and
 * onVisible runs each time the page comes into view (resumed while shown: a tab shown with
 * show/hide, or the current page of a ViewPager). With isRegisterEventBus it is on EventBus for its
 * whole life.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void onVisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; the helpers below rely on mActivity, so
        // they must not run before attach.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids a second register, which EventBus rejects by throwing; a
        // subclass that returns true needs at least one @Subscribe method.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists and the activity has been created, once for each view that is
        // created.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A ViewPager page off screen has a false hint, and a tab hidden with hide() is hidden;
        // either one skips onVisible on resume.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when already resumed; otherwise onResume checks the hint itself.
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a tab with show() does not run onResume, so onVisible is raised here instead.
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same condition it registered in onCreate.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    public void jumpActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    public void jumpActivity(Class<?> cls, boolean finish) {
        jumpActivity(cls);
        if (finish) {
            // Finishes the host activity, not just the fragment.
            mActivity.finish();
        }
    }

    /** Closes the keyboard of the activity's focused view. */
    public void hideSoftInput(Activity activity) {
        BaseActivity.hideSoftInput(activity);
    }
}
