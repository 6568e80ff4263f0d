// Stand-in for the jzxiang TimePickerDialog's Type (com.jzxiang.pickerview.data): which wheels the
// dialog shows; the app asks for month, day, hour and minute.
package com.jzxiang.pickerview.data;

public enum Type {
    MONTH_DAY_HOUR_MIN
}
