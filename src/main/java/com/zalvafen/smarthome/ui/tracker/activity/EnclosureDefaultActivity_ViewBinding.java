/*
 * Connects the activity's views and clicks to its layout: it looks up the two text views, and it
 * routes both buttons to the activity's onClick through debouncing listeners. unbind detaches the
 * listeners and nulls the fields, and calling it a second time throws.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;

public class EnclosureDefaultActivity_ViewBinding implements Unbinder {
    private EnclosureDefaultActivity target;

    /**
     * The button views are kept so that unbind can remove their listeners.
     */
    private View view2131755743;
    private View view2131755509;

    @UiThread
    public EnclosureDefaultActivity_ViewBinding(EnclosureDefaultActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnclosureDefaultActivity_ViewBinding(final EnclosureDefaultActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails if the layout lacks the id or the view is not a TextView.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_set, "method 'onClick'");
        view2131755743 = view;
        // Debouncing drops rapid repeated taps, so a double tap starts at most one settings screen
        // or bind request.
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
        EnclosureDefaultActivity target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvRange = null;

        view2131755743.setOnClickListener(null);
        view2131755743 = null;
        view2131755509.setOnClickListener(null);
        view2131755509 = null;
    }
}
