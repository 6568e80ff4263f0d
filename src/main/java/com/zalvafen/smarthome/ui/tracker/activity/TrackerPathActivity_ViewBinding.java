/*
 * Connects TrackerPathActivity's annotated fields to views in its layout, and routes clicks on the
 * three time tabs, the play button and the calendar button to the activity's onClick. The
 * constructor looks up each view by id. unbind later nulls those fields and detaches the listeners
 * the constructor set, so it may be called only once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.NumberProgressBar;

public class TrackerPathActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private TrackerPathActivity target;

    /**
     * Clickable views are kept so that unbind can remove their listeners.
     */
    private View tvTime1View;
    private View tvTime2View;
    private View tvTime3View;
    private View imagePlayView;
    private View imageCalendarView;

    @UiThread
    public TrackerPathActivity_ViewBinding(TrackerPathActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrackerPathActivity_ViewBinding(final TrackerPathActivity target, View source) {
        this.target = target;

        // A required lookup fails when the id is missing from the layout or the view has another
        // type, and its message names the field.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_time1, "field 'tvTime1' and method 'onClick'");
        target.tvTime1 = Utils.castView(view, R.id.tv_time1, "field 'tvTime1'", TextView.class);
        tvTime1View = view;
        // DebouncingOnClickListener drops clicks that follow each other too quickly, then forwards
        // to the activity's shared onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time2, "field 'tvTime2' and method 'onClick'");
        target.tvTime2 = Utils.castView(view, R.id.tv_time2, "field 'tvTime2'", TextView.class);
        tvTime2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time3, "field 'tvTime3' and method 'onClick'");
        target.tvTime3 = Utils.castView(view, R.id.tv_time3, "field 'tvTime3'", TextView.class);
        tvTime3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound as a plain View, with no cast.
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageIcon'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.image_play, "field 'imagePlay' and method 'onClick'");
        target.imagePlay = Utils.castView(view, R.id.image_play, "field 'imagePlay'", ImageView.class);
        imagePlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.numberbar = Utils.findRequiredViewAsType(source, R.id.numberbar, "field 'numberbar'", NumberProgressBar.class);
        // The calendar button has no field; only its click listener is set.
        view = Utils.findRequiredView(source, R.id.image_calendar, "method 'onClick'");
        imageCalendarView = view;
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
        TrackerPathActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views held by the activity.
        target.tvAddress = null;
        target.tvTime = null;
        target.tvTime1 = null;
        target.tvTime2 = null;
        target.tvTime3 = null;
        target.progress = null;
        target.mImageIcon = null;
        target.imagePlay = null;
        target.numberbar = null;

        // Listeners are removed so that the views no longer call back into the activity.
        tvTime1View.setOnClickListener(null);
        tvTime1View = null;
        tvTime2View.setOnClickListener(null);
        tvTime2View = null;
        tvTime3View.setOnClickListener(null);
        tvTime3View = null;
        imagePlayView.setOnClickListener(null);
        imagePlayView = null;
        imageCalendarView.setOnClickListener(null);
        imageCalendarView = null;
    }
}
