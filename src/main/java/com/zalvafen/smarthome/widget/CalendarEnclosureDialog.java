package com.zalvafen.smarthome.widget;

import android.content.Context;

import com.ldf.calendar.model.CalendarDate;

import java.util.HashMap;

/**
 * Calendar dialog for one end of a date range ("yyyy-MM-dd" days): the start dialog (type 0)
 * takes no day after the end day, the end dialog (type 1) no day before the start day. The days
 * of the range are marked and its other end is shown as chosen.
 */
public class CalendarEnclosureDialog extends CalendarDialog {
    private int type;
    private CalendarDate startDay;
    private CalendarDate endDay;

    public CalendarEnclosureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** 0: this dialog picks the start day; 1: the end day. */
    public void setTypeAndStartTime(int type) {
        this.type = type;
    }

    public void setStartDay(String day) {
        startDay = parse(day);
        refresh();
    }

    public void setEndDay(String day) {
        endDay = parse(day);
        refresh();
    }

    /** Selects day and turns to its month; an unreadable day is ignored. */
    public void refreshMonthPager(String day) {
        CalendarDate date = parse(day);
        if (date != null) {
            select(date);
        }
    }

    @Override
    protected boolean isSelectable(CalendarDate date) {
        CalendarDate bound = type == 0 ? endDay : startDay;
        return bound == null || (type == 0 ? key(date) <= key(bound) : key(date) >= key(bound));
    }

    @Override
    protected HashMap<String, String> marks() {
        HashMap<String, String> marks = new HashMap<>();
        CalendarDate other = type == 0 ? endDay : startDay;
        if (other == null) {
            return marks;
        }
        CalendarDate from = type == 0 ? selected : other;
        CalendarDate to = type == 0 ? other : selected;
        // The span is marked only when it runs forward, and at most a year of it.
        for (int i = 0; i < 366 && key(plusDays(from, i)) <= key(to); i++) {
            marks.put(plusDays(from, i).toString(), "0");
        }
        marks.put(other.toString(), "1");
        return marks;
    }

    private static CalendarDate parse(String day) {
        try {
            String[] parts = day.trim().split("-");
            return new CalendarDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
