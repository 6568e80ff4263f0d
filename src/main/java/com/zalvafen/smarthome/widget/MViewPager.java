package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the gateway header's layout and code use for {@link MyViewPager}.
 */
public class MViewPager extends MyViewPager {
    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
