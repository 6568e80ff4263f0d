// Stand-in for the ldf calendar library's IDayRenderer (com.ldf.calendar.interf): one day cell of a
// month view, copied once per cell and refreshed whenever its day or state changes.
package com.ldf.calendar.interf;

import android.view.View;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    void setDay(Day day);

    void refreshContent();

    IDayRenderer copy();

    View getView();
}
