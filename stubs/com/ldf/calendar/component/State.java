// Stand-in for the ldf calendar library's State (com.ldf.calendar.component): how a day cell of a
// month view stands to the month shown and the selection.
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
