/*
 * ButterKnife binding for EnclosureTimeWeekFragment: it finds the three TextViews in the inflated
 * layout and routes clicks on tv_day, ll_start and ll_end to the fragment's onClick. Each click
 * target is kept in a field so unbind can detach its listener. unbind clears the fragment's view
 * fields and may run only once, because a second call throws IllegalStateException.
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

public class EnclosureTimeWeekFragment_ViewBinding implements Unbinder {
  private EnclosureTimeWeekFragment target;

  private View view2131755761;

  private View view2131755746;

  private View view2131755751;

  @UiThread
  public EnclosureTimeWeekFragment_ViewBinding(final EnclosureTimeWeekFragment target,
      View source) {
    this.target = target;

    View view;
    // tv_day is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onClick'");
    target.tvDay = Utils.castView(view, R.id.tv_day, "field 'tvDay'", TextView.class);
    view2131755761 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // first one, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'onClick'");
    view2131755746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end, "method 'onClick'");
    view2131755751 = view;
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
    EnclosureTimeWeekFragment target = this.target;
    // target serves as the bound flag, and null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.tvStartTime = null;
    target.tvEndTime = null;

    view2131755761.setOnClickListener(null);
    view2131755761 = null;
    view2131755746.setOnClickListener(null);
    view2131755746 = null;
    view2131755751.setOnClickListener(null);
    view2131755751 = null;
  }
}
