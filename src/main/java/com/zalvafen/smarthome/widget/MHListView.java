package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the scene row of the home tab uses for {@link HorizontalListView}.
 */
public class MHListView extends HorizontalListView {
    public MHListView(Context context) {
        super(context);
    }

    public MHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
