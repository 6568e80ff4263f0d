/*
 * Keeps one child view per visible slot and rebuilds them all from the adapter on every change.
 * Setting visible items, cyclic mode, the adapter or the current item, and any adapter
 * notification, all end in rebuild. Slot i shows item currentItem - visibleItems/2 + i: wrapped on
 * a cyclic wheel, blank when outside the list. Only the middle slot is drawn at full alpha. Touch
 * moves become whole-item steps through setCurrentItem, so no in-between scroll offset is ever
 * shown.
 */
package com.zalvafen.smarthome.widget.sdn.widget.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvafen.smarthome.widget.sdn.widget.adapters.WheelViewAdapter;

/**
 * Vertical wheel showing a few items around the current one, which sits in the middle at full
 * strength while the others are faded. Dragging by one item's height moves the current item by
 * one; a cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter adapter;
    /**
     * An odd count keeps the current item centred. With an even count the full-alpha slot is
     * visibleItems/2, which is one below the centre; for 4 slots it is slot 2.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    private float lastY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Re-clamps the current index against the new item count and rebuilds.
            setCurrentItem(currentItem);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Clamps the kept index to the new adapter's item count.
        setCurrentItem(currentItem);
    }

    /** An index outside the items wraps on a cyclic wheel and stops at the ends otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no items the index is left unchanged, and rebuild then shows only blank items.
        if (count > 0) {
            // Wrapping also works for negative indexes: -1 with 10 items gives (-1 % 10 + 10) % 10
            // = 9. On a non-cyclic wheel, 12 is clamped to 9.
            currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        }
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void rebuild() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        int half = visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            // For example, 5 visible items with currentItem 0 give indexes -2 to 2. On a
            // non-cyclic wheel, -2 and -1 become blank items.
            int index = currentItem - half + i;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            // The child already in this slot is passed as the cached view so the adapter can reuse
            // it.
            View cached = i < getChildCount() ? getChildAt(i) : null;
            View item = index >= 0 && index < count ? adapter.getItem(index, cached, this)
                    : adapter.getEmptyItem(cached, this);
            item.setAlpha(i == half ? 1f : 0.4f);
            // A view the adapter reused stays where it is; only a different view replaces the
            // child in the slot.
            if (item != cached) {
                if (cached != null) {
                    removeViewAt(i);
                }
                addView(item, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // Removes extra children left over after visibleItems shrinks.
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The first child's height is used as every item's height. Before layout it is 0,
                // and moves are ignored.
                int itemHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
                if (itemHeight > 0) {
                    // Truncates toward zero, so the item changes only after a full item height of
                    // travel. For example, items 40 px high and a 95 px drag give 2 steps.
                    int steps = (int) ((event.getY() - lastY) / itemHeight);
                    if (steps != 0) {
                        // Dragging down brings earlier items into the middle.
                        setCurrentItem(currentItem - steps);
                        // Keeps the remainder of the drag: after a 95 px drag, 15 px carries over,
                        // so the next step needs only 25 px more.
                        lastY += steps * itemHeight;
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
