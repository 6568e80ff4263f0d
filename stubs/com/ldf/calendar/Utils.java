// Stand-in for the ldf calendar library's Utils (com.ldf.calendar): month lengths and the marked
// days that day renderers read, keyed by CalendarDate.toString().
package com.ldf.calendar;

import java.util.Calendar;
import java.util.HashMap;

public class Utils {
    private static HashMap<String, String> sMarkData = new HashMap<>();

    public static HashMap<String, String> loadMarkData() {
        return sMarkData;
    }

    public static void setMarkData(HashMap<String, String> markData) {
        sMarkData = markData;
    }

    /** month is 1 to 12; 0 and 13 stand for December before and January after. */
    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
