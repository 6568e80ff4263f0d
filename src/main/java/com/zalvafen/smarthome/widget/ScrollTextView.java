/*
 * Sets up a one-line marquee TextView in its constructor. A repeat limit of -1 makes the scroll
 * repeat without end, and the framework runs the marquee only while the view is selected or
 * focused.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One-line TextView whose text scrolls (marquee) while it is selected.
 */
public class ScrollTextView extends AppCompatTextView {
    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }
}
