/*
 * Draws progress as a line split at the reached point, with the percent label in a gap after that
 * point. setProgress handles every change: it clamps, skips unchanged values, redraws and
 * notifies, and setMax and incrementProgressBy both go through it. One Paint is recoloured between
 * drawing the reached line with its label and drawing the rest.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal progress bar: a blue reached part, a grey rest and, unless hidden, the percent
 * between them. Every change of progress is reported to the OnProgressBarListener.
 */
public class NumberProgressBar extends View {

    public enum ProgressTextVisibility {
        Visible, Invisible
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always positive, since setMax ignores values of 0 or less; onDraw divides by it.
     */
    private int max = 100;
    private int progress;
    private boolean textVisible = true;
    private OnProgressBarListener listener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        textVisible = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            // Lowering max below the current progress pulls progress down, and that change is
            // reported.
            setProgress(Math.min(progress, max));
        }
    }

    /** Progress is kept between 0 and max; the listener hears of it when it changes. */
    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(max, progress));
        // Equal values are not reported, so the listener hears each distinct value once.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChange(this.progress, max);
        }
    }

    public void incrementProgressBy(int by) {
        setProgress(progress + by);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one and a half text sizes plus padding, unless the parent sets it.
        int h = (int) (paint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        // Integer percent, rounded down: 7 of 30 gives 700 / 30 = 23%.
        String text = progress * 100 / max + "%";
        // The gap is the text width plus one text size, leaving half a text size of space on each
        // side.
        float gap = textVisible ? paint.measureText(text) + paint.getTextSize() : 0;
        // The reached line spans the width left after the gap, so at 100% the gap ends at the
        // right padding. For example, with width 300, no padding, a gap of 40 and progress 50 of
        // 100, reached is 130 and the grey runs from 170 to 300.
        float reached = left + (right - left - gap) * progress / max;
        paint.setColor(Color.parseColor("#1E8CFF"));
        canvas.drawLine(left, y, reached, y, paint);
        if (textVisible) {
            // The text is centred vertically on the line and starts half a text size after the
            // reached end.
            canvas.drawText(text, reached + paint.getTextSize() / 2, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.parseColor("#CCCCCC"));
        // The grey rest starts after the gap; with the text hidden, the gap is 0.
        canvas.drawLine(reached + gap, y, right, y, paint);
    }
}
