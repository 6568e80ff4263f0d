// Stand-in for the ldf calendar library's OnSelectDateListener (com.ldf.calendar.interf): told the
// day a user picks in a month view.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);
}
