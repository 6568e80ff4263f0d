/*
 * Connects TrackerModeSettingActivity's annotated fields to their views by id under a root view
 * and routes clicks on the custom-mode row to the activity's onClick. unbind reverses this and can
 * run only once.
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

public class TrackerModeSettingActivity_ViewBinding implements Unbinder {
  private TrackerModeSettingActivity target;

  private View llModeCustomView;

  @UiThread
  public TrackerModeSettingActivity_ViewBinding(TrackerModeSettingActivity target) {
    // With only an activity given, lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerModeSettingActivity_ViewBinding(final TrackerModeSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvAccurate = Utils.findRequiredViewAsType(source, R.id.tv_accurate, "field 'tvAccurate'", TextView.class);
    target.tvQuantityMsg = Utils.findRequiredViewAsType(source, R.id.tv_quantity_msg, "field 'tvQuantityMsg'", TextView.class);
    target.recyclerMode = Utils.findRequiredViewAsType(source, R.id.recycler_mode, "field 'recyclerMode'", RecyclerView.class);
    target.tvModeSet = Utils.findRequiredViewAsType(source, R.id.tv_mode_set, "field 'tvModeSet'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.tvModeQuota = Utils.findRequiredViewAsType(source, R.id.tv_mode_custom_quota, "field 'tvModeQuota'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.image_select, "field 'imgSelect'", ImageView.class);
    // The custom row is kept both as the field and as a private reference, so unbind can detach
    // its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.ll_mode_custom, "field 'llModeCustom' and method 'onClick'");
    target.llModeCustom = Utils.castView(view, R.id.ll_mode_custom, "field 'llModeCustom'", LinearLayout.class);
    llModeCustomView = view;
    // The debouncing listener drops repeated rapid clicks, so the custom settings screen is not
    // started twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.valueCustom = Utils.findRequiredViewAsType(source, R.id.value_mode_custom, "field 'valueCustom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerModeSettingActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.tvMode = null;
    target.tvAccurate = null;
    target.tvQuantityMsg = null;
    target.recyclerMode = null;
    target.tvModeSet = null;
    target.rightTitle = null;
    target.tvModeQuota = null;
    target.imgSelect = null;
    target.llModeCustom = null;
    target.valueCustom = null;

    // Removing the listener ends the row's hold on the activity through the anonymous click
    // handler.
    llModeCustomView.setOnClickListener(null);
    llModeCustomView = null;
  }
}
