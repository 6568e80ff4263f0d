/*
 * Connects each @BindView field of DyInfoPage to its view by id and sets those fields back to null
 * on unbind. The one-argument constructor searches the activity's decor view, and every lookup
 * must find a view of the stated class. A new @BindView field on DyInfoPage needs a matching line
 * both in the constructor and in unbind.
 */
package com.zalvafen.smarthome.ui.sdkdy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvafen.smarthome.R;

public class DyInfoPage_ViewBinding implements Unbinder {
    private DyInfoPage target;

    @UiThread
    public DyInfoPage_ViewBinding(DyInfoPage target) {
        // Searches from the window's decor view, so it has to run after the page's content view
        // has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DyInfoPage_ViewBinding(DyInfoPage target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view is not the stated class, so a layout change that breaks a binding
        // fails at bind time.
        target.valueTopValue = Utils.findRequiredViewAsType(source, R.id.valueTopValue, "field 'valueTopValue'", TextView.class);
        target.tv1Value = Utils.findRequiredViewAsType(source, R.id.tv1Value, "field 'tv1Value'", TextView.class);
        target.tv2Value = Utils.findRequiredViewAsType(source, R.id.tv2Value, "field 'tv2Value'", TextView.class);
        target.tv3Value = Utils.findRequiredViewAsType(source, R.id.tv3Value, "field 'tv3Value'", TextView.class);
        target.tv4Value = Utils.findRequiredViewAsType(source, R.id.tv4Value, "field 'tv4Value'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvStatusValue = Utils.findRequiredViewAsType(source, R.id.tvStatusValue, "field 'tvStatusValue'", TextView.class);
        target.levelValue = Utils.findRequiredViewAsType(source, R.id.levelValue, "field 'levelValue'", TextView.class);
        target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", ImageView.class);
        target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", ImageView.class);
        target.rb22 = Utils.findRequiredViewAsType(source, R.id.rb22, "field 'rb22'", ImageView.class);
        target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", ImageView.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
        target.reduce = Utils.findRequiredViewAsType(source, R.id.reduce, "field 'reduce'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.layer = Utils.findRequiredViewAsType(source, R.id.layer, "field 'layer'", RelativeLayout.class);
        target.onOffText = Utils.findRequiredViewAsType(source, R.id.onOffText, "field 'onOffText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DyInfoPage target = this.target;
        // A second unbind throws instead of doing nothing. target is cleared before the fields, so
        // the binding stops referencing the page even though the fields are then nulled through
        // the local copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.valueTopValue = null;
        target.tv1Value = null;
        target.tv2Value = null;
        target.tv3Value = null;
        target.tv4Value = null;
        target.tvStatus = null;
        target.tvStatusValue = null;
        target.levelValue = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rb22 = null;
        target.rb3 = null;
        target.add = null;
        target.reduce = null;
        target.seekBar = null;
        target.layer = null;
        target.onOffText = null;
    }
}
