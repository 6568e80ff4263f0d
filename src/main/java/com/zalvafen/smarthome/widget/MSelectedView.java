/*
 * A plain View carrying a checked flag for callers to set and read, with no drawing or touch
 * handling of its own.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MSelectedView extends View {


    /**
     * Starts false; only setChecked changes it.
     */
    boolean checked;

    public MSelectedView(Context context) {
        super(context);
    }

    public MSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MSelectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean b) {
        checked = b;
    }
}
