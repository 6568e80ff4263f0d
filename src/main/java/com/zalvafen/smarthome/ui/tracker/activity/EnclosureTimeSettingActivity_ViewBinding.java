/*
 * Connects EnclosureTimeSettingActivity to its layout. It looks up the three labels and the two
 * row views, stores the labels in the activity's fields, and routes clicks on tv_day, ll_start and
 * ll_end to the activity's onClick. The clickable views are kept here so unbind can detach their
 * listeners and clear the activity's fields.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;

public class EnclosureTimeSettingActivity_ViewBinding implements Unbinder {
  private EnclosureTimeSettingActivity target;

  private View tvDayView;

  private View llStartView;

  private View llEndView;

  @UiThread
  public EnclosureTimeSettingActivity_ViewBinding(EnclosureTimeSettingActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnclosureTimeSettingActivity_ViewBinding(final EnclosureTimeSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent from source, and the quoted text names the field or
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onClick'");
    target.tvDay = Utils.castView(view, R.id.tv_day, "field 'tvDay'", TextView.class);
    tvDayView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'onClick'");
    llStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end, "method 'onClick'");
    llEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnclosureTimeSettingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.tvStartTime = null;
    target.tvEndTime = null;

    tvDayView.setOnClickListener(null);
    tvDayView = null;
    llStartView.setOnClickListener(null);
    llStartView = null;
    llEndView.setOnClickListener(null);
    llEndView = null;
  }
}
