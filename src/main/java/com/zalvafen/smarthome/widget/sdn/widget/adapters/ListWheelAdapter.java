/*
 * Holds the list it is given and builds each wheel item as a centred TextView with fixed padding,
 * colour and text size, reusing a cached TextView when one is passed in. getItem fills a blank
 * item from getEmptyItem with that item's text. Registered observers are told of changes through a
 * DataSetObservable; setTextSize notifies them so the wheel rebuilds at the new size.
 */
package com.zalvafen.smarthome.widget.sdn.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel adapter over a list of strings: each item is a centred line of text.
 */
public class ListWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final List<String> items;
    private final DataSetObservable observers = new DataSetObservable();
    /**
     * In sp; applied to each item the next time it is built.
     */
    private int textSize = 16;

    public ListWheelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        observers.notifyChanged();
    }

    public CharSequence getItemText(int index) {
        // Throws for an index outside the list. WheelView checks the range before calling getItem.
        return items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = getEmptyItem(cachedView, parent);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public TextView getEmptyItem(View cachedView, ViewGroup parent) {
        // Reuses the cached view only if it is a TextView. Otherwise a new one is made, and the
        // caller must put it in place of the cached one.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        // Padding of 8 dp at top and bottom, which is 24 px at density 3.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Clears any text left over from reuse, so blank slots past the ends of a non-cyclic wheel
        // show nothing.
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
