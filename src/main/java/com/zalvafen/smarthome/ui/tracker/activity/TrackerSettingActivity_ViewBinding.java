/*
 * Connects the TrackerSettingActivity layout to the activity: it assigns the six annotated view
 * fields and sends clicks from six views to the activity's onClick, which tells them apart by id.
 * ButterKnife.bind(this) in the activity's initViews constructs this class. unbind() clears the
 * fields and listeners, and may be called only once.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;

public class TrackerSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as released.
     */
    private TrackerSettingActivity target;

    /**
     * These views are kept only so that unbind can detach their listeners.
     */
    private View view2131755760;
    private View view2131755787;
    private View view2131755788;
    private View view2131755789;
    private View view2131755792;
    private View view2131755770;

    @UiThread
    public TrackerSettingActivity_ViewBinding(TrackerSettingActivity target) {
        // The window's decor view is used as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrackerSettingActivity_ViewBinding(final TrackerSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
        // quoted description appears in that error.
        target.tvPowerInfo = Utils.findRequiredViewAsType(source, R.id.tv_powerinfo, "field 'tvPowerInfo'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvEnergyMode = Utils.findRequiredViewAsType(source, R.id.tv_energy_mode, "field 'tvEnergyMode'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // image_slide is both a field and a click target, so it is looked up once and then cast to
        // ImageView for the field.
        view = Utils.findRequiredView(source, R.id.image_slide, "field 'imageSlide' and method 'onClick'");
        target.imageSlide = Utils.castView(view, R.id.image_slide, "field 'imageSlide'", ImageView.class);
        view2131755760 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick, so a
        // double tap does not open two screens or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.bottom_mac = Utils.findRequiredViewAsType(source, R.id.bottom_mac, "field 'bottom_mac'", TextView.class);
        // The row views are click targets only; they are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.ll_device_set, "method 'onClick'");
        view2131755787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_safe_set, "method 'onClick'");
        view2131755788 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_contact_set, "method 'onClick'");
        view2131755789 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_logout_set, "method 'onClick'");
        view2131755792 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mode_set, "method 'onClick'");
        view2131755770 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrackerSettingActivity target = this.target;
        // A second call throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPowerInfo = null;
        target.tvQuantity = null;
        target.tvEnergyMode = null;
        target.tvTime = null;
        target.imageSlide = null;
        target.bottom_mac = null;

        // The anonymous listeners capture target, so each one is removed to stop the views from
        // keeping the activity reachable after unbind.
        view2131755760.setOnClickListener(null);
        view2131755760 = null;
        view2131755787.setOnClickListener(null);
        view2131755787 = null;
        view2131755788.setOnClickListener(null);
        view2131755788 = null;
        view2131755789.setOnClickListener(null);
        view2131755789 = null;
        view2131755792.setOnClickListener(null);
        view2131755792 = null;
        view2131755770.setOnClickListener(null);
        view2131755770 = null;
    }
}
