/*
 * Connects a TrackerActivity to the views of its layout through ButterKnife. The constructor looks
 * up each view by resource id, stores it in a field of the activity, and sends taps on eight of
 * those views to the activity's single onClick method. The clickable views are also kept in this
 * object's own fields so that unbind can later detach their listeners. Construction needs the
 * activity's content view to be in place already, and unbind may run only once; afterwards the
 * activity's view fields are null again.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;

/**
 * target stays set until unbind runs; a null target marks the bindings as released.
 */
public class TrackerActivity_ViewBinding implements Unbinder {
  private TrackerActivity target;

  /**
   * These hold the views that were given a click listener, so unbind can remove each listener.
   * boundImageMsg is the only reference to its view, since the activity has no field for it.
   */
  private View boundBtnRight;
  private View boundTvMsg;
  private View boundImageNav;
  private View boundImageLocation;
  private View boundImagePath;
  private View boundTvSosMsg;
  private View boundImageStep4;
  private View boundImageMsg;

  @UiThread
  public TrackerActivity_ViewBinding(TrackerActivity target) {
    // The window's decor view is the search root, so every id below must exist somewhere in the
    // activity's current view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerActivity_ViewBinding(final TrackerActivity target, View source) {
    this.target = target;

    // Each findRequired call throws an IllegalStateException quoting the description when the id
    // is absent. The AsType and castView variants also fail when the view is not of the given
    // class, so a layout mismatch surfaces here rather than as a later null.
    target.btn_right0 = Utils.findRequiredViewAsType(source, R.id.btn_right0, "field 'btn_right0'", ImageView.class);
    View view;
    // A clickable view is fetched untyped first, so the same View can be cast into the activity
    // field and also remembered in boundBtnRight for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", ImageView.class);
    boundBtnRight = view;
    // Every listener calls target.onClick with the tapped view, and the activity tells them apart
    // by the view's id. DebouncingOnClickListener drops taps that arrive before its posted
    // re-enable has run, and that guard is shared across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tvMsg' and method 'onClick'");
    target.tvMsg = Utils.castView(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    boundTvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // viewRedPoint is kept as a plain View, so no type check is made for it.
    target.viewRedPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'viewRedPoint'");
    target.imageWarn = Utils.findRequiredViewAsType(source, R.id.image_warn, "field 'imageWarn'", ImageView.class);
    target.imageWarnPower = Utils.findRequiredViewAsType(source, R.id.image_warn_power, "field 'imageWarnPower'", ImageView.class);
    target.imageWarnOutContact = Utils.findRequiredViewAsType(source, R.id.image_warn_out_contact, "field 'imageWarnOutContact'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.image_nav, "field 'imageNav' and method 'onClick'");
    target.imageNav = Utils.castView(view, R.id.image_nav, "field 'imageNav'", ImageView.class);
    boundImageNav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_location, "field 'imageLocation' and method 'onClick'");
    target.imageLocation = Utils.castView(view, R.id.image_location, "field 'imageLocation'", ImageView.class);
    boundImageLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlDevice = Utils.findRequiredViewAsType(source, R.id.rl_device, "field 'rlDevice'", RelativeLayout.class);
    target.imageDeviceBorder = Utils.findRequiredViewAsType(source, R.id.image_device_border, "field 'imageDeviceBorder'", ImageView.class);
    target.tvWarnMsg = Utils.findRequiredViewAsType(source, R.id.tv_warn_msg, "field 'tvWarnMsg'", TextView.class);
    target.imageAddress = Utils.findRequiredViewAsType(source, R.id.image_address, "field 'imageAddress'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_path, "field 'imagePath' and method 'onClick'");
    target.imagePath = Utils.castView(view, R.id.image_path, "field 'imagePath'", ImageView.class);
    boundImagePath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sos_msg, "field 'tvSosMsg' and method 'onClick'");
    target.tvSosMsg = Utils.castView(view, R.id.tv_sos_msg, "field 'tvSosMsg'", TextView.class);
    boundTvSosMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_step4, "field 'imageStep4' and method 'onClick'");
    target.imageStep4 = Utils.castView(view, R.id.image_step4, "field 'imageStep4'", ImageView.class);
    boundImageStep4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // image_msg is wired only for clicks and has no field in the activity, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.image_msg, "method 'onClick'");
    boundImageMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerActivity target = this.target;
    // A second unbind finds target already null and throws here. Without this check it would
    // dereference the bound view fields, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are released, so the check above catches any later call.
    this.target = null;

    // This drops the activity's references to every bound view, including the non-clickable ones.
    target.btn_right0 = null;
    target.btnRight = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.mImageIcon = null;
    target.tvMsg = null;
    target.viewRedPoint = null;
    target.imageWarn = null;
    target.imageWarnPower = null;
    target.imageWarnOutContact = null;
    target.bottomLayout = null;
    target.rlTop = null;
    target.imageNav = null;
    target.imageLocation = null;
    target.rlDevice = null;
    target.imageDeviceBorder = null;
    target.tvWarnMsg = null;
    target.imageAddress = null;
    target.imagePath = null;
    target.tvSosMsg = null;
    target.imageStep4 = null;

    // Each anonymous listener captures target. Removing the listeners breaks that path from the
    // views back to the activity, and nulling the bound fields releases the views from this
    // object.
    boundBtnRight.setOnClickListener(null);
    boundBtnRight = null;
    boundTvMsg.setOnClickListener(null);
    boundTvMsg = null;
    boundImageNav.setOnClickListener(null);
    boundImageNav = null;
    boundImageLocation.setOnClickListener(null);
    boundImageLocation = null;
    boundImagePath.setOnClickListener(null);
    boundImagePath = null;
    boundTvSosMsg.setOnClickListener(null);
    boundTvSosMsg = null;
    boundImageStep4.setOnClickListener(null);
    boundImageStep4 = null;
    boundImageMsg.setOnClickListener(null);
    boundImageMsg = null;
  }
}
