/*
 * Binds the activity's four view fields from a root view and sends clicks on the title and add
 * button to its onClick; unbind clears all of it.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;

public class EnclosureSafeSettingActivity_ViewBinding implements Unbinder {
  private EnclosureSafeSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View view2131755509;

  private View view2131756181;

  @UiThread
  public EnclosureSafeSettingActivity_ViewBinding(EnclosureSafeSettingActivity target) {
    // Searches from the window's decor view, so each id must exist somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnclosureSafeSettingActivity_ViewBinding(final EnclosureSafeSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the field when the id is missing or has
    // another view type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
    view2131756181 = view;
    // A quick double tap reaches onClick only once, because DebouncingOnClickListener ignores
    // clicks until its posted reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131755509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.enclosureEmptyView = Utils.findRequiredViewAsType(source, R.id.enclosure_emptyView, "field 'enclosureEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnclosureSafeSettingActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.rightTitle = null;
    target.btnNext = null;
    target.enclosureEmptyView = null;

    // Removes the listeners so the views no longer reference the activity through the anonymous
    // classes.
    view2131756181.setOnClickListener(null);
    view2131756181 = null;
    view2131755509.setOnClickListener(null);
    view2131755509 = null;
  }
}
