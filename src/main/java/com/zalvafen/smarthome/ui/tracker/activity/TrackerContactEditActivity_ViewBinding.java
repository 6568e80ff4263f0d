/*
 * Connects TrackerContactEditActivity's annotated fields to the views found by id in a source
 * view. It also sets the img_open_contact view's click to call onViewClicked through a debouncing
 * listener, and unbind reverses all of this.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.ClearEditText;

public class TrackerContactEditActivity_ViewBinding implements Unbinder {
  private TrackerContactEditActivity target;

  /**
   * Keeps the contact-picker view so unbind can remove its click listener.
   */
  private View view2131755521;

  @UiThread
  public TrackerContactEditActivity_ViewBinding(TrackerContactEditActivity target) {
    // Uses the activity window's decor view as the view tree to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerContactEditActivity_ViewBinding(final TrackerContactEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view or a view of another type makes binding fail, and
    // the quoted name appears in the error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.mReVoice = Utils.findRequiredViewAsType(source, R.id.re_voice, "field 'mReVoice'", RecyclerView.class);
    target.mReMsg = Utils.findRequiredViewAsType(source, R.id.re_msg, "field 'mReMsg'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.llNamePhone = Utils.findRequiredViewAsType(source, R.id.ll_name_phone, "field 'llNamePhone'", LinearLayout.class);
    target.textVoiceTips = Utils.findRequiredViewAsType(source, R.id.text_voice_tips, "field 'textVoiceTips'", TextView.class);
    target.textMsgTips = Utils.findRequiredViewAsType(source, R.id.text_msg_tips, "field 'textMsgTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_open_contact, "method 'onViewClicked'");
    view2131755521 = view;
    // DebouncingOnClickListener drops rapid repeated taps so the picker is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerContactEditActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.rightTitle = null;
    target.mReVoice = null;
    target.mReMsg = null;
    target.scrollview = null;
    target.llNamePhone = null;
    target.textVoiceTips = null;
    target.textMsgTips = null;

    // The listener is removed and the view reference dropped so the view no longer calls back into
    // the activity.
    view2131755521.setOnClickListener(null);
    view2131755521 = null;
  }
}
