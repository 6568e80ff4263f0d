package com.zalvafen.smarthome.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthView;
import com.zalvafen.smarthome.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Month calendar in a dialog, paged with the arrows beside the title. The selected day ends a span
 * of setType days (1, 3 or 5), whose earlier days are marked. Picking a day selects it, tells the
 * OnSelectCalendar and closes the dialog.
 */
public class CalendarDialog extends Dialog {

    public interface OnSelectCalendar {
        void onSelectCalendar(CalendarDate date);
    }

    private final MonthView monthView;
    private final TextView title;
    private OnSelectCalendar onSelectCalendar;
    /** The selected day, today at first. */
    protected CalendarDate selected = new CalendarDate();
    private int shownYear;
    private int shownMonth;
    private int span = 1;

    public CalendarDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_calendar);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title = (TextView) findViewById(R.id.calendar_title);
        LinearLayout weeks = (LinearLayout) findViewById(R.id.calendar_weeks);
        for (String week : context.getResources().getStringArray(R.array.dialog_calendar_weeks)) {
            TextView tv = new TextView(context);
            tv.setText(week);
            tv.setGravity(Gravity.CENTER);
            weeks.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        monthView = new MonthView(context, new CustomDayView(context, R.layout.dialog_calendar_day));
        ((ViewGroup) findViewById(R.id.calendar_month)).addView(monthView);
        monthView.setOnSelectDateListener(new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                if (!isSelectable(date)) {
                    refresh();
                    return;
                }
                select(date);
                if (onSelectCalendar != null) {
                    onSelectCalendar.onSelectCalendar(date);
                }
                dismiss();
            }
        });
        findViewById(R.id.calendar_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shownYear, shownMonth - 1);
            }
        });
        findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shownYear, shownMonth + 1);
            }
        });
        select(selected);
    }

    public void setOnSelectCalendar(OnSelectCalendar onSelectCalendar) {
        this.onSelectCalendar = onSelectCalendar;
    }

    /** The number of days, ending at the selected one, that a pick stands for. */
    public void setType(int type) {
        span = type;
        refresh();
    }

    /** Selects date and turns to its month. */
    protected void select(CalendarDate date) {
        selected = date;
        showMonth(date.year, date.month);
    }

    /** Draws the shown month again, with the current selection and marks. */
    protected void refresh() {
        showMonth(shownYear, shownMonth);
    }

    /** Shows a month (month 0 or 13 turn the year), with the selection if it lies in it. */
    protected void showMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        shownYear = c.get(Calendar.YEAR);
        shownMonth = c.get(Calendar.MONTH) + 1;
        title.setText(getContext().getString(R.string.dialog_calendar_title, shownYear, shownMonth));
        // The day cells read the marks when they are refreshed; day 0 selects no day.
        Utils.setMarkData(marks());
        monthView.showMonth(selected.year == shownYear && selected.month == shownMonth
                ? selected : new CalendarDate(shownYear, shownMonth, 0));
    }

    /** Whether a day may be picked. */
    protected boolean isSelectable(CalendarDate date) {
        return true;
    }

    /** Marks for the day cells, keyed by CalendarDate.toString(): "0" marks a day of the span. */
    protected HashMap<String, String> marks() {
        HashMap<String, String> marks = new HashMap<>();
        for (int i = 1; i < span; i++) {
            marks.put(plusDays(selected, -i).toString(), "0");
        }
        return marks;
    }

    protected static CalendarDate plusDays(CalendarDate date, int days) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.year, date.month - 1, date.day);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Orders days: a later day has a greater key. */
    protected static int key(CalendarDate date) {
        return date.year * 10000 + date.month * 100 + date.day;
    }
}
