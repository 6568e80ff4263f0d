/*
 * Draws a fixed blue ring with round caps as a 270 degree arc, starting at 135 degrees so the open
 * gap faces down. It holds no progress value; it only paints the ring.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The open ring (a 270 degree arc, gap at the bottom) drawn behind the water quality figures.
 */
public class ArcProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#1E8CFF"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 160dp. getDefaultSize takes all the width offered under AT_MOST, while
        // resolveSize caps the height at 160dp when the parent allows.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The diameter is the smaller padded side less one full stroke width, so the outer half of
        // the stroke stays inside. For example, 200x160 with no padding and an 8px stroke gives d
        // = 152.
        float d = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * half;
        // Centres the square in the whole view; padding only shrinks it and does not shift it.
        float left = (getWidth() - d) / 2;
        float top = (getHeight() - d) / 2;
        oval.set(left, top, left + d, top + d);
        // Angles start at the right and grow clockwise, so 135 is the lower left and the sweep
        // ends at 45, the lower right.
        canvas.drawArc(oval, 135, 270, false, paint);
    }
}
