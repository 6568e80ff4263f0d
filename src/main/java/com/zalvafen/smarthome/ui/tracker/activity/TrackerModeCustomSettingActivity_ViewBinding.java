/*
 * Binds TrackerModeCustomSettingActivity's views with ButterKnife: the two AmountView counters and
 * right_title become fields, and clicks on ll_samp and ll_report go through debouncing listeners
 * to the activity's onClick. right_title gets no listener here because the activity sets its own
 * in initViews. unbind nulls the fields, removes the two listeners and throws if called a second
 * time.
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
import com.zalvafen.smarthome.widget.AmountView;

public class TrackerModeCustomSettingActivity_ViewBinding implements Unbinder {
  private TrackerModeCustomSettingActivity target;

  private View view2131755762;

  private View view2131755764;

  @UiThread
  public TrackerModeCustomSettingActivity_ViewBinding(TrackerModeCustomSettingActivity target) {
    // Looks the ids up under the window's decor view, so each must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerModeCustomSettingActivity_ViewBinding(final TrackerModeCustomSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // has another type.
    target.tvSamp = Utils.findRequiredViewAsType(source, R.id.amount_view_samp, "field 'tvSamp'", AmountView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.amount_view_report, "field 'tvReport'", AmountView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_samp, "method 'onClick'");
    view2131755762 = view;
    // The debouncing listener ignores a click arriving before the main thread has run the reset
    // posted by the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report, "method 'onClick'");
    view2131755764 = view;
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
    TrackerModeCustomSettingActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind fails here instead of
    // touching views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSamp = null;
    target.tvReport = null;
    target.rightTitle = null;

    view2131755762.setOnClickListener(null);
    view2131755762 = null;
    view2131755764.setOnClickListener(null);
    view2131755764 = null;
  }
}
