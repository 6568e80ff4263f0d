// Stand-in for the ldf calendar library's CalendarDate (com.ldf.calendar.model): a day as year,
// month (1 to 12) and day of month, kept as given.
package com.ldf.calendar.model;

import java.util.Calendar;

public class CalendarDate {
    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** "year-month-day" without padding; it is also the key of the mark data (Utils). */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
