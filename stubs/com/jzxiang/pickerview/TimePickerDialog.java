// Stand-in for the jzxiang TimePickerDialog (com.jzxiang.pickerview.TimePickerDialog): a dialog
// fragment with month, day, hour and minute wheels (Type.MONTH_DAY_HOUR_MIN) of the current year,
// starting at the time it opens. Sure hands the chosen time to the OnDateSetListener and closes it;
// cancel only closes it. The theme colour paints the title bar.
package com.jzxiang.pickerview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private Builder mBuilder;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(mBuilder.mThemeColor);
        TextView cancel = barText("取消");
        TextView title = barText(mBuilder.mTitle);
        TextView sure = barText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        final Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(getContext());
        mMonth = wheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
        mDay = wheel(wheels, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        mHour = wheel(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        mMinute = wheel(wheels, 0, 59, now.get(Calendar.MINUTE));
        root.addView(wheels);

        // The day wheel ends at the chosen month's last day.
        mMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mDay.setMaxValue(chosen(now.get(Calendar.YEAR), 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mBuilder.mCallBack != null) {
                    Calendar time = chosen(now.get(Calendar.YEAR), mDay.getValue());
                    time.set(Calendar.HOUR_OF_DAY, mHour.getValue());
                    time.set(Calendar.MINUTE, mMinute.getValue());
                    mBuilder.mCallBack.onDateSet(TimePickerDialog.this, time.getTimeInMillis());
                }
            }
        });
        return root;
    }

    /** The chosen month of year, on day. */
    private Calendar chosen(int year, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, mMonth.getValue() - 1, day);
        return c;
    }

    private TextView barText(String text) {
        TextView view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public static class Builder {
        private int mThemeColor = 0xFF3A8AFF;
        private String mTitle = "";
        private OnDateSetListener mCallBack;

        /** Type.MONTH_DAY_HOUR_MIN, the one type there is, is what the dialog shows. */
        public Builder setType(Type type) {
            // The type passed in is ignored in this stub, which always shows month, day, hour and
            // minute wheels, unlike the library's Builder, which keeps the type and picks the
            // wheels shown from it.
            return this;
        }

        public Builder setThemeColor(int color) {
            mThemeColor = color;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mTitle = title;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            mCallBack = callBack;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mBuilder = this;
            return dialog;
        }
    }
}
