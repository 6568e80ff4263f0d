/*
 * Wraps ViewPager touch handling with a noScroll flag. When the flag is set, both intercept and
 * touch return false before ViewPager sees the event, so drags neither take touches from the pages
 * nor move the pager.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class MyViewPager extends ViewPager {
    /**
     * False by default, so swiping works until setNoScroll(true) is called.
     */
    private boolean noScroll;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
