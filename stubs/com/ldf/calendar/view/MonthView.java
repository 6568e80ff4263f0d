// Stand-in for the ldf calendar library's month view: six weeks of day cells (Sunday first), each a
// copy of the given IDayRenderer, around one month. Tapping a day selects it (turning to its month
// when it lies outside the one shown), refreshes the cells and tells the OnSelectDateListener.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.Calendar;

public class MonthView extends LinearLayout {
    private final IDayRenderer[] mCells = new IDayRenderer[42];
    private OnSelectDateListener mListener;

    public MonthView(Context context, IDayRenderer dayRenderer) {
        super(context);
        setOrientation(VERTICAL);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                final IDayRenderer cell = dayRenderer.copy();
                mCells[week * 7 + i] = cell;
                cell.getView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarDate date = (CalendarDate) v.getTag();
                        showMonth(date);
                        if (mListener != null) {
                            mListener.onSelectDate(date);
                        }
                    }
                });
                row.addView(cell.getView(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        mListener = listener;
    }

    /** Shows the month of selected, with selected as the selected day. */
    public void showMonth(CalendarDate selected) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(selected.year, selected.month - 1, 1);
        Calendar c = (Calendar) first.clone();
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        for (IDayRenderer cell : mCells) {
            CalendarDate date = new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            State state;
            if (c.get(Calendar.MONTH) != first.get(Calendar.MONTH)) {
                state = c.before(first) ? State.PAST_MONTH : State.NEXT_MONTH;
            } else if (date.day == selected.day) {
                state = State.SELECT;
            } else {
                state = State.CURRENT_MONTH;
            }
            cell.setDay(new Day(state, date));
            cell.getView().setTag(date);
            cell.refreshContent();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
