/*
 * Measures the first child to the full width and the others to their own sizes, summing the others
 * into menuWidth. All children are laid out side by side, so the menu lies past the right edge.
 * Opening is done by scrolling the content: scrollX 0 is closed and scrollX menuWidth is fully
 * open. onInterceptTouchEvent takes a gesture once horizontal travel passes the touch slop.
 * onTouchEvent then follows the finger within 0 to menuWidth, and release or cancel animates
 * through the Scroller, which computeScroll advances each frame.
 */
package com.zalvafen.smarthome.widget.sdn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row whose first child fills the width and whose other children (the menu, such as a delete
 * button) wait beyond its right edge. Dragging left, or smoothExpand(), slides the menu in;
 * dragging right slides it out. On release the row settles open or closed, whichever is nearer.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Sum of the measured widths of all children after the first. It is set in onMeasure and is
     * the upper bound for scrollX.
     */
    private int menuWidth;
    /**
     * downX is the x at ACTION_DOWN, used for the slop test. lastX is the x of the previous event,
     * used for each move's delta.
     */
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void smoothExpand() {
        smoothScrollTo(menuWidth);
    }

    private void smoothScrollTo(int x) {
        // Animates from the current scrollX to x over 250 ms. The invalidate call leads to
        // computeScroll running on each frame.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current x and redraws until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child is forced to exactly the row's width. Menu children are measured
            // from their own layout params against the row's width spec.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        // Height is that of the tallest child, limited by the parent's spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed left to right from x = 0 and aligned to the top, so at scrollX 0
            // only the first child shows.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed on every move. Once travel passes the slop, the gesture is taken from
                // the children and the following events go to onTouchEvent.
                dragging = Math.abs(ev.getX() - downX) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down event. Returning true keeps the rest of
                // the gesture here.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent, such as a list, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Moving the finger left raises scrollX, clamped to 0 to menuWidth. For example,
                // lastX 300, x 280 and scrollX 50 give 70.
                scrollTo(Math.max(0, Math.min(menuWidth, getScrollX() + (int) (lastX - ev.getX()))), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to whichever end is nearer. With menuWidth 160, scrollX 81 opens the menu
                // and 80 closes it.
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
