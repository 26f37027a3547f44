/*
 * Looks up the refresh layout and the list view by id and stores them in HistoryBillListActivity's
 * fields; unbind clears them again.
 */
package com.bs.fdwm.activity.caiwu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.fdwm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryBillListActivity_ViewBinding implements Unbinder {
  private HistoryBillListActivity target;

  @UiThread
  public HistoryBillListActivity_ViewBinding(HistoryBillListActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryBillListActivity_ViewBinding(HistoryBillListActivity target, View source) {
    this.target = target;

    // A view that is missing or of another type makes the lookup throw here, while the screen is
    // being set up.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryBillListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRv = null;
  }
}
