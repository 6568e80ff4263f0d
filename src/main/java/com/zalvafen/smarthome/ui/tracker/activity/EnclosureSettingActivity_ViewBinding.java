/*
 * Connects an EnclosureSettingActivity to the views in its layout. The activity's fields receive
 * the matching views, and taps on six of those views go to the activity's onClick through
 * DebouncingOnClickListener wrappers. The single-argument constructor starts the lookups from the
 * window's decor view. The two-argument constructor finds and casts each required view and keeps
 * every clickable view in a private field, because unbind needs those references to detach the
 * listeners. unbind may run only once after binding: it clears the target's fields and listeners,
 * and a second call throws IllegalStateException.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.ClearEditText;

public class EnclosureSettingActivity_ViewBinding implements Unbinder {
  private EnclosureSettingActivity target;

  private View view2131689768;

  private View view2131690446;

  private View view2131690447;

  private View view2131690448;

  private View view2131690450;

  private View view2131689797;

  @UiThread
  public EnclosureSettingActivity_ViewBinding(EnclosureSettingActivity target) {
    // Lookups start at the decor view, so any id in the activity's window can be found, but only
    // once the content layout has been attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnclosureSettingActivity_ViewBinding(final EnclosureSettingActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails with an exception naming the quoted field if the id is
    // missing or has the wrong type, so this layout must contain every id bound here.
    target.llRanges = Utils.findRequiredViewAsType(source, R.id.ll_ranges, "field 'llRanges'", LinearLayout.class);
    target.recyclerType = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", RecyclerView.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.recyclerRange = Utils.findRequiredViewAsType(source, R.id.recycler_range, "field 'recyclerRange'", RecyclerView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // A single lookup serves both the field and the click handler, and the description names both
    // so a failure message points at the right binding.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onClick'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", ClearEditText.class);
    // The view is kept here as well as in the target's field, because unbind detaches listeners
    // through these private references.
    view2131689768 = view;
    // The debouncing wrapper forwards only the first of several taps that arrive close together,
    // so target.onClick is not re-entered by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_range, "field 'tvRange' and method 'onClick'");
    target.tvRange = Utils.castView(view, R.id.tv_range, "field 'tvRange'", TextView.class);
    view2131690446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    view2131690447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    view2131690448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_slide, "field 'imageSlide' and method 'onClick'");
    target.imageSlide = Utils.castView(view, R.id.image_slide, "field 'imageSlide'", ImageView.class);
    view2131690450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_set has a click handler but no target field, so this private reference is the only
    // handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'onClick'");
    view2131689797 = view;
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
    EnclosureSettingActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so even a partly finished unbind makes later
    // calls hit the guard above.
    this.target = null;

    target.llRanges = null;
    target.recyclerType = null;
    target.llType = null;
    target.recyclerRange = null;
    target.rightTitle = null;
    target.etName = null;
    target.tvRange = null;
    target.tvType = null;
    target.tvTime = null;
    target.imageSlide = null;

    // Removing each listener releases the anonymous class that captured the activity.
    view2131689768.setOnClickListener(null);
    view2131689768 = null;
    view2131690446.setOnClickListener(null);
    view2131690446 = null;
    view2131690447.setOnClickListener(null);
    view2131690447 = null;
    view2131690448.setOnClickListener(null);
    view2131690448 = null;
    view2131690450.setOnClickListener(null);
    view2131690450 = null;
    view2131689797.setOnClickListener(null);
    view2131689797 = null;
  }
}
