/*
 * Wires EnclosureAddressSettingActivity's view fields to the layout and routes clicks on the
 * search box and the confirm button to its onClick. Construction looks up each required view by id
 * and casts it, and unbind reverses this by nulling the fields and removing both click listeners.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.ClearEditText;

public class EnclosureAddressSettingActivity_ViewBinding implements Unbinder {
  private EnclosureAddressSettingActivity target;

  /**
   * Kept so unbind can detach the click listener set on this view.
   */
  private View view2131755741;

  private View view2131755743;

  @UiThread
  public EnclosureAddressSettingActivity_ViewBinding(EnclosureAddressSettingActivity target) {
    // Binds against the activity's whole decor view, so every id below must be somewhere in its
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnclosureAddressSettingActivity_ViewBinding(final EnclosureAddressSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails at once with the quoted field or method name when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onClick'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", ClearEditText.class);
    view2131755741 = view;
    // The debouncing listener drops a click that arrives right after another one, so one tap
    // cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The confirm button is not stored on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'onClick'");
    view2131755743 = view;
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
    EnclosureAddressSettingActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddress = null;
    target.mMapView = null;
    target.tvName = null;
    target.tvAddress = null;
    target.rlBottom = null;
    target.recyclerview = null;

    // Removing the listeners drops their references to the activity, so it is not held after
    // unbinding.
    view2131755741.setOnClickListener(null);
    view2131755741 = null;
    view2131755743.setOnClickListener(null);
    view2131755743 = null;
  }
}
