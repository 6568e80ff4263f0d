/*
 * ButterKnife binding for MainContactActivity: it fills etName and etPhone from the layout and
 * sends debounced btn_next clicks to the no-argument onClick. unbind clears those fields and the
 * button listener, and it throws IllegalStateException if called again.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.ClearEditText;

public class MainContactActivity_ViewBinding implements Unbinder {
  private MainContactActivity target;

  private View view2131755509;

  @UiThread
  public MainContactActivity_ViewBinding(MainContactActivity target) {
    // The one-argument form searches the activity's whole window decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainContactActivity_ViewBinding(final MainContactActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    // The button is kept only so unbind can remove its listener; it is not exposed to the
    // activity.
    view2131755509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhone = null;

    view2131755509.setOnClickListener(null);
    view2131755509 = null;
  }
}
