/*
 * Connects DeviceActivationActivity to its layout. The constructor looks up five views into the
 * activity's fields and puts debouncing click listeners on the scan image and the next button, and
 * both listeners forward to target.onClick. The two clicked views are kept in fields so that
 * unbind can detach their listeners. unbind clears target first, so calling it a second time
 * throws IllegalStateException.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;

public class DeviceActivationActivity_ViewBinding implements Unbinder {
  private DeviceActivationActivity target;

  private View view2131755736;

  private View view2131755509;

  @UiThread
  public DeviceActivationActivity_ViewBinding(DeviceActivationActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivationActivity_ViewBinding(final DeviceActivationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
    target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tvStep2'", TextView.class);
    target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tvStep3'", TextView.class);
    target.etSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'etSn'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_scan, "method 'onClick'");
    view2131755736 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one on
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view2131755509 = view;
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
    DeviceActivationActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvStep1 = null;
    target.tvStep2 = null;
    target.tvStep3 = null;
    target.etSn = null;

    // Detaching the listeners stops the anonymous classes, which hold target, from calling into
    // the activity after unbind.
    view2131755736.setOnClickListener(null);
    view2131755736 = null;
    view2131755509.setOnClickListener(null);
    view2131755509 = null;
  }
}
