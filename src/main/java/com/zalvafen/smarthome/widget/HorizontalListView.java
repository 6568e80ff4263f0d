/*
 * Lays an adapter's items side by side and scrolls them by shifting their left edges. A data
 * change, from setAdapter or from the adapter's observer, only sets a flag and requests layout.
 * The next onMeasure drops all children, builds a fresh view for each item and measures each at
 * its natural width. onLayout places the children from the left padding minus offsetX and records
 * the total width, which bounds the offset that onScroll changes. A tap is matched to a child by x
 * and sent through performItemClick.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List laid out in one row, scrolled sideways by dragging. It holds a view for every item (the
 * lists it shows are short), and a tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Set by the observer and cleared by onMeasure once it has rebuilt the children.
     */
    private boolean dataChanged;
    /**
     * Pixels scrolled from the start, kept between 0 and contentWidth minus the view width.
     */
    private int offsetX;
    /**
     * Full row width including padding, as found by the last onLayout; it is 0 until the first
     * layout.
     */
    private int contentWidth;
    private final GestureDetector detector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (Math.abs(dx) > Math.abs(dy)) {
                    // A mostly sideways drag stops parents, such as a vertical scroller, from
                    // taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // dx is the move since the last event and is positive when dragging left, so the
                // row follows the finger. The outer max applies last, so content narrower than the
                // view keeps the offset at 0. For example, with content 900, width 400, offset 480
                // and dx 40, the result is min(500, 520) = 500.
                offsetX = Math.max(0, Math.min(contentWidth - getWidth(), offsetX + (int) dx));
                // The layout pass places the children again at the new offset.
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child edges already include the offset, so the tap's x compares directly.
                    // The child index equals the adapter position because each item adds exactly
                    // one child, in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to the beginning.
        offsetX = 0;
        // Marks the data as changed so the next measure rebuilds the children, just as an adapter
        // change would.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** The row has no selection. */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            // Old children are dropped; getView gets no convertView, so every item view is new.
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Adds the child without requesting another layout, since this runs inside
                // measure.
                addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
        }
        // An exact row height, less padding, is passed to each child; otherwise children take
        // their natural height.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified so each item takes its own width, however wide the row is.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The row is as tall as its tallest child plus padding, unless the parent fixes the
        // height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft() - offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Adding offsetX back gives the width as if the row were not scrolled.
        contentWidth = x + offsetX + getPaddingRight();
    }

    /**
     * An item's own control (a picture's delete) takes the touches that start on it; elsewhere a drag scrolls the row
     * and a tap clicks the item.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Falls back to the default view handling when the detector consumes nothing.
        return detector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
