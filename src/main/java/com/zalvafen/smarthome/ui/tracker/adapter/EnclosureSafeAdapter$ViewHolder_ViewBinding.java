/*
 * Butter Knife view binding for EnclosureSafeAdapter.ViewHolder. The constructor finds each
 * annotated view in the inflated row by its id and stores it in the matching holder field, and
 * unbind sets those fields back to null. Binding happens once per holder when it is built, and
 * unbind releases the view references so the holder no longer keeps the row's views alive.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.zalvafen.smarthome.R;

public class EnclosureSafeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EnclosureSafeAdapter.ViewHolder target;

  @UiThread
  public EnclosureSafeAdapter$ViewHolder_ViewBinding(EnclosureSafeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the found view is not of the given
    // class. The quoted field name is used only in that error message.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.imageMap = Utils.findRequiredViewAsType(source, R.id.image_map, "field 'imageMap'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.imageSlide = Utils.findRequiredViewAsType(source, R.id.image_slide, "field 'imageSlide'", ImageView.class);
    target.imageOutTime = Utils.findRequiredViewAsType(source, R.id.image_overdue, "field 'imageOutTime'", ImageView.class);
    target.textEdit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'textEdit'", TextView.class);
    target.textDel = Utils.findRequiredViewAsType(source, R.id.text_del, "field 'textDel'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnclosureSafeAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of passing silently, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.imageMap = null;
    target.tvName = null;
    target.tvRange = null;
    target.tvAddress = null;
    target.imageSlide = null;
    target.imageOutTime = null;
    target.textEdit = null;
    target.textDel = null;
    target.llItem = null;
    target.rlMap = null;
  }
}
