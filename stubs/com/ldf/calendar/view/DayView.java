// Stand-in for the ldf calendar library's DayView (com.ldf.calendar.view): a day cell built from a
// layout; a subclass looks up its views and shows `day` in refreshContent.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends FrameLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setDay(Day day) {
        this.day = day;
    }

    /** The subclass has already put the day on its views; the cell is drawn again with them. */
    @Override
    public void refreshContent() {
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }
}
