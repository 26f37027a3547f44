/*
 * Binds BusizTimeSettingActivity's views: the constructor finds each required view under the
 * source view, stores it in the activity's package-visible field, and wires week_parent and
 * month_parent clicks to onViewClicked through debouncing listeners. unbind reverses all of this
 * once and throws if called again.
 */
package com.bs.fdwm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.bs.fdwm.R;

public class BusizTimeSettingActivity_ViewBinding implements Unbinder {
  private BusizTimeSettingActivity target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View weekParentClickView;
  private View monthParentClickView;

  public BusizTimeSettingActivity_ViewBinding(BusizTimeSettingActivity target) {
    // Uses the window's decor view as root, so the layout must be set first; initView calls
    // setlayoutview before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public BusizTimeSettingActivity_ViewBinding(final BusizTimeSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.svb = Utils.findRequiredViewAsType(source, R.id.svb, "field 'svb'", SwitchView.class);
    target.tvWeekSetting = Utils.findRequiredViewAsType(source, R.id.tv_week_setting, "field 'tvWeekSetting'", TextView.class);
    target.svbWeek = Utils.findRequiredViewAsType(source, R.id.svb_week, "field 'svbWeek'", SwitchView.class);
    target.svbMonth = Utils.findRequiredViewAsType(source, R.id.svb_month, "field 'svbMonth'", SwitchView.class);
    target.tvMonthSetting = Utils.findRequiredViewAsType(source, R.id.tv_month_setting, "field 'tvMonthSetting'", TextView.class);
    target.tvSettingInfo = Utils.findRequiredViewAsType(source, R.id.tv_setting_info, "field 'tvSettingInfo'", TextView.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.week_parent, "method 'onViewClicked'");
    weekParentClickView = view;
    // DebouncingOnClickListener ignores a quick repeat tap, so one tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_parent, "method 'onViewClicked'");
    monthParentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusizTimeSettingActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svb = null;
    target.tvWeekSetting = null;
    target.svbWeek = null;
    target.svbMonth = null;
    target.tvMonthSetting = null;
    target.tvSettingInfo = null;
    target.iv_tips=null;

    // Removing the listeners drops their references to the activity.
    weekParentClickView.setOnClickListener(null);
    weekParentClickView = null;
    monthParentClickView.setOnClickListener(null);
    monthParentClickView = null;
  }
}
