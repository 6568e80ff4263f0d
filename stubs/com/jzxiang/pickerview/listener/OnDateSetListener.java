// Stand-in for the jzxiang TimePickerDialog's OnDateSetListener (com.jzxiang.pickerview.listener):
// gets the chosen time in milliseconds when the dialog's sure button is tapped.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
