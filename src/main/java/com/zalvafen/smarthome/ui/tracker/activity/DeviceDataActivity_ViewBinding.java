/*
 * Binds DeviceDataActivity's views and clicks for ButterKnife. The constructor looks up the icon,
 * name field, next button and list by id and stores them in the activity's fields. Taps on the
 * icon and the button go to target.onClick through DebouncingOnClickListener, which drops repeat
 * clicks that arrive before the first is handled. The two views with listeners are kept so unbind
 * can remove their listeners and clear the fields; unbind may run only once, and a second call
 * throws IllegalStateException.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.ClearEditText;

public class DeviceDataActivity_ViewBinding implements Unbinder {
  private DeviceDataActivity target;

  private View view2131755509;

  private View view2131755737;

  @UiThread
  public DeviceDataActivity_ViewBinding(DeviceDataActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDataActivity_ViewBinding(final DeviceDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.userIcon, "field 'userIcon' and method 'onClick'");
    target.userIcon = Utils.castView(view, R.id.userIcon, "field 'userIcon'", ImageView.class);
    view2131755737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131755509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.etName = null;
    target.btnNext = null;
    target.recyclerview = null;

    view2131755737.setOnClickListener(null);
    view2131755737 = null;
    view2131755509.setOnClickListener(null);
    view2131755509 = null;
  }
}
