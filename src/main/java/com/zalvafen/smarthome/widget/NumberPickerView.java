package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel picker over a list of shown strings; its value is the index of the chosen string, so for
 * "00" to "23" the value is the hour itself. A hint (a unit such as "时") is drawn to the right of
 * the middle row.
 */
public class NumberPickerView extends NumberPicker {
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String hintText;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The values are picked by scrolling, never typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        hintPaint.setColor(Color.parseColor("#1E8CFF"));
        hintPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows values as the choices, values[0] being value 0; the value is kept where it fits. */
    public void refreshByNewDisplayedValues(String[] values) {
        int value = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(Math.min(value, values.length - 1));
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hintText != null) {
            float y = getHeight() / 2f - (hintPaint.descent() + hintPaint.ascent()) / 2;
            canvas.drawText(hintText, getWidth() / 2f + getWidth() / 6f, y, hintPaint);
        }
    }
}
