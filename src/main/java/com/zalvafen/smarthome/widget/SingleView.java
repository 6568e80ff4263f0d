/*
 * Keeps a copied list of values and a maximum, both set by setList. onDraw splits the padded width
 * into one equal slot per value and draws a bar in the middle half of each slot, scaled against
 * the maximum. Each bar has its 1-based index under a grey base line, which sits 1.5 text heights
 * above the bottom padding to leave room for the labels.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart: one bar per value, numbered from 1 under a base line, each as tall as its share of
 * the given maximum.
 */
public class SingleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> values = new ArrayList<>();
    private int max = 1;

    public SingleView(Context context) {
        this(context, null);
    }

    public SingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Values above max are drawn at full height; a max of 0 or less counts as 1. */
    public void setList(List<Float> values, int max) {
        // The list is copied, so later changes to the caller's list don't alter the chart until
        // setList is called again.
        this.values = new ArrayList<>(values);
        this.max = Math.max(1, max);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (200 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float base = getHeight() - getPaddingBottom() - paint.getTextSize() * 1.5f;
        float height = base - getPaddingTop();
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawLine(left, base, left + width, base, paint);
        int n = values.size();
        // With no values only the base line is drawn, and the slot width below is never a division
        // by zero.
        if (n == 0) {
            return;
        }
        float slot = width / n;
        for (int i = 0; i < n; i++) {
            float x = left + slot * i;
            // Negative values clamp to 0 and values above max to full height. For example, a
            // height of 150 with value 3 and max 4 gives a 112.5 px bar.
            float bar = height * Math.min(1f, Math.max(0f, values.get(i)) / max);
            paint.setColor(Color.parseColor("#1E8CFF"));
            // The bar covers the middle half of its slot, leaving a quarter of the slot empty on
            // each side.
            canvas.drawRect(x + slot / 4, base - bar, x + slot * 3 / 4, base, paint);
            paint.setColor(Color.parseColor("#666666"));
            // The label is centred under the bar, since the paint's align is CENTER from the
            // constructor, and placed 1.2 text heights below the base line.
            canvas.drawText(String.valueOf(i + 1), x + slot / 2, base + paint.getTextSize() * 1.2f, paint);
        }
    }
}
