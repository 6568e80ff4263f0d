/*
 * A ViewPager whose parent height limit is replaced by AT_MOST the largest size a MeasureSpec can
 * encode; the width is passed through unchanged.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyVPager extends ViewPager {
    public MyVPager(Context context) {
        super(context);
    }

    public MyVPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));

    }
}
