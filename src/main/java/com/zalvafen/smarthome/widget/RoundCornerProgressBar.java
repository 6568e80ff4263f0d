/*
 * Draws a pill-shaped track across the padded width, then a filled pill over it whose length is
 * the clamped progress share of that width. The setters store state and call invalidate, so onDraw
 * repaints from the fields. The default height is 8 dp plus the vertical padding.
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
 * Horizontal bar with round ends showing a progress of 0 to 100 over a light grey track.
 */
public class RoundCornerProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progressColor = Color.parseColor("#1E8CFF");
    private int progress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    /** Values outside 0 to 100 are drawn as 0 or 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 8 dp to pixels and truncates, so density 2.75 gives 22 px.
        int h = (int) (8 * getResources().getDisplayMetrics().density);
        // Width is the spec size unless the spec is UNSPECIFIED. Height is 8 dp plus padding,
        // capped by an AT_MOST spec or replaced by an EXACTLY one.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        rect.set(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom());
        // A corner radius of half the height makes both ends fully round.
        float r = rect.height() / 2;
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, r, r, paint);
        // Zero progress draws no fill at all, so an empty bar shows no round dot.
        if (progress > 0) {
            // The fill is kept at least 2r wide so its round ends don't collapse. For example, a
            // width of 300 at progress 1 gives 3 px, which is raised to 8 px on an 8 px high bar.
            rect.right = left + Math.max(2 * r, width * progress / MAX);
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }
}
