/*
 * ButterKnife binding for MonthDialog. The constructor finds the grid and the submit view in the
 * inflated root and stores them in the dialog's fields. Submit clicks go through a debouncing
 * listener to onViewClicked. unbind clears those fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.bs.fdwm.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.bs.fdwm.R;

public class MonthDialog_ViewBinding implements Unbinder {
  private MonthDialog target;

  private View stvSbumitClickView;

  public MonthDialog_ViewBinding(final MonthDialog target, View source) {
    this.target = target;

    View view;
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.stv_sbumit, "field 'stvSbumit' and method 'onViewClicked'");
    target.stvSbumit = Utils.castView(view, R.id.stv_sbumit, "field 'stvSbumit'", SuperTextView.class);
    // The click view is kept so unbind can remove its listener later.
    stvSbumitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MonthDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails the null check above.
    this.target = null;

    target.rvMonth = null;
    target.stvSbumit = null;

    stvSbumitClickView.setOnClickListener(null);
    stvSbumitClickView = null;
  }
}
