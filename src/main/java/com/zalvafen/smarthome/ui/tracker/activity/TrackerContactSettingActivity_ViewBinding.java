/*
 * Binds TrackerContactSettingActivity's views with ButterKnife: the constructor looks up each
 * required view under a source view, stores it in the activity's fields, and routes clicks on
 * right_title, ll_voice and ll_msg to the activity's single onClick through debouncing listeners.
 * The three clicked views are also kept here so unbind can detach their listeners; after unbind
 * the activity's view fields are null and a second unbind throws.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvafen.smarthome.R;

public class TrackerContactSettingActivity_ViewBinding implements Unbinder {
  private TrackerContactSettingActivity target;

  private View view2131756181;

  private View view2131755727;

  private View view2131755729;

  @UiThread
  public TrackerContactSettingActivity_ViewBinding(TrackerContactSettingActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerContactSettingActivity_ViewBinding(final TrackerContactSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from this description,
    // when the id is missing or the view has another type.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.recyclerContact = Utils.findRequiredViewAsType(source, R.id.recycler_contact, "field 'recyclerContact'", RecyclerView.class);
    // right_title is both a field and a click target, so the view is found once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
    view2131756181 = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // reset posted by the previous click, so a fast double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "method 'onClick'");
    view2131755727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "method 'onClick'");
    view2131755729 = view;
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
    TrackerContactSettingActivity target = this.target;
    // Guards against unbinding twice; target is cleared right after, so a repeated call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.recyclerContact = null;
    target.rightTitle = null;

    // Listeners are removed so the views no longer reach back to the activity.
    view2131756181.setOnClickListener(null);
    view2131756181 = null;
    view2131755727.setOnClickListener(null);
    view2131755727 = null;
    view2131755729.setOnClickListener(null);
    view2131755729 = null;
  }
}
