/*
 * Before creation, the base context is wrapped with the chosen language. Each screen is in
 * ActivityCollector from onCreate until onDestroy. onCreate sets activity_base and finds the
 * shared views before the three subclass hooks run, so the head bar can be used in initView. Touch
 * events reach the swipe-back helper first, and the MyUiCallback methods switch the no-data and
 * no-net views.
 */
package com.bs.xyplibs.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.xyplibs.R;
import com.bs.xyplibs.callback.MyUiCallback;
import com.bs.xyplibs.utils.ActivityCollector;
import com.bs.xyplibs.utils.language.MultiLanguageUtil;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

/**
 * Every screen: a head bar (back, title, right action) over the content that the subclass sets
 * with setlayoutview, with the no-data and no-network notes above it. onCreate runs initView,
 * setListener, then processLogic.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MyUiCallback, BGASwipeBackHelper.Delegate {
    protected AppCompatActivity mActivity;
    protected BGASwipeBackHelper mSwipeBackHelper;
    protected Toolbar mToolbar;
    protected View mBase_head_layout;
    protected TextView mBase_back_tv;
    protected TextView mBase_title_tv;
    protected TextView mBase_ok_tv;
    private ViewGroup mBase_content;
    private View mBase_no_data;
    private View mBase_no_net;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here, before onCreate, makes every resource the screen loads later
        // follow the language set in MultiLanguageUtil.
        super.attachBaseContext(MultiLanguageUtil.getInstance().attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is this same object, for use inside inner classes.
        mActivity = this;
        ActivityCollector.addActivity(this);
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // The base layout must be in place before the views are looked up; subclasses add theirs
        // with setlayoutview, because setContentView would replace the head bar.
        setContentView(R.layout.activity_base);
        mToolbar = findViewById(R.id.base_toolbar);
        mBase_head_layout = findViewById(R.id.base_head_layout);
        mBase_back_tv = findViewById(R.id.base_back_tv);
        mBase_title_tv = findViewById(R.id.base_title_tv);
        mBase_ok_tv = findViewById(R.id.base_ok_tv);
        mBase_content = findViewById(R.id.base_content);
        mBase_no_data = findViewById(R.id.base_no_data);
        mBase_no_net = findViewById(R.id.base_no_net);
        // Only the back view is wired here; a subclass that overrides onClick must call super to
        // keep back working.
        mBase_back_tv.setOnClickListener(this);
        // The same Bundle goes to initView and to processLogic, and setListener runs between them,
        // after the views exist.
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * Puts the screen's own layout into the content area.
     */
    public void setlayoutview(int layoutResID) {
        // Inflated against base_content so its layout params apply, without attaching, then
        // inserted at index 0, ahead of base_content's other children; each call adds one more
        // view.
        mBase_content.addView(LayoutInflater.from(this).inflate(layoutResID, mBase_content, false), 0);
    }

    /**
     * Generic, so the caller's target type is inferred without a cast.
     */
    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_back_tv) {
            finish();
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is on for every screen unless a subclass overrides this.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the helper returns true, the event never reaches the screen's views.
        return mSwipeBackHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void jumpActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * With finish, this screen closes behind the next one.
     */
    public void jumpActivity(Class<?> cls, boolean finish) {
        // The next screen is started before this one finishes.
        jumpActivity(cls);
        if (finish) {
            finish();
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, and nothing is done.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void baseNoNet() {
        // Only show() hides the no-net view again.
        mBase_no_net.setVisibility(View.VISIBLE);
    }

    @Override
    public void baseNoData() {
        mBase_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void baseHasData() {
        // Hides only the no-data view; the no-net view keeps its state.
        mBase_no_data.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mBase_no_net.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The screen leaves ActivityCollector before super.onDestroy runs.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
