/*
 * Connects an EnclosureTimeCustomFragment to its inflated view. The four day and time text views
 * are stored in its fields, and taps on four row views go to its onClick through debouncing
 * listeners. The row views are kept in private fields so unbind can clear their listeners. unbind
 * is valid once per binding and throws IllegalStateException if called again.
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

public class EnclosureTimeCustomFragment_ViewBinding implements Unbinder {
  private EnclosureTimeCustomFragment target;

  private View view2131689981;

  private View view2131689982;

  private View view2131689984;

  private View view2131689985;

  @UiThread
  public EnclosureTimeCustomFragment_ViewBinding(final EnclosureTimeCustomFragment target,
      View source) {
    // Lookups start at the inflated root passed in, so every id bound below must exist in that
    // layout or the lookup throws.
    this.target = target;

    View view;
    target.tvStartDay = Utils.findRequiredViewAsType(source, R.id.tv_start_day, "field 'tvStartDay'", TextView.class);
    target.tvEndDay = Utils.findRequiredViewAsType(source, R.id.tv_end_day, "field 'tvEndDay'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // The four row views have click handlers but no fragment field, so these private references
    // are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'onClick'");
    view2131689981 = view;
    // The debouncing wrapper drops a tap that closely follows another, so a quick double tap
    // cannot open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end, "method 'onClick'");
    view2131689982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_day, "method 'onClick'");
    view2131689984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_day, "method 'onClick'");
    view2131689985 = view;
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
    EnclosureTimeCustomFragment target = this.target;
    // A repeated unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartDay = null;
    target.tvEndDay = null;
    target.tvStartTime = null;
    target.tvEndTime = null;

    // Removing each listener releases the anonymous class that captured the fragment.
    view2131689981.setOnClickListener(null);
    view2131689981 = null;
    view2131689982.setOnClickListener(null);
    view2131689982 = null;
    view2131689984.setOnClickListener(null);
    view2131689984 = null;
    view2131689985.setOnClickListener(null);
    view2131689985 = null;
  }
}
