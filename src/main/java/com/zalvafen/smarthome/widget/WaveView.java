/*
 * Stores each circle only as its start time. A self-reposting Runnable adds one circle per second
 * while running. onDraw turns each start time into progress t, meaning elapsed time over duration,
 * drops circles at t >= 1, and draws the rest with a radius and fading alpha taken from the
 * interpolated t. While any circle remains, onDraw keeps asking for a new frame about every 16 ms,
 * so circles keep animating after stop until the list empties.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple of circles from the view's centre: while started, a new circle appears every second,
 * grows from the initial radius to the edge of the view over the duration and fades out.
 */
public class WaveView extends View {
    private static final long SPAWN_INTERVAL = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds start times in milliseconds, oldest first; spawn appends to it and onDraw removes
     * expired entries.
     */
    private final List<Long> circles = new ArrayList<>();
    private long duration = 2000;
    private float initialRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;

    /**
     * Runs once directly from start and then reposts itself. The running check ends the loop if a
     * post still runs after stop.
     */
    private final Runnable spawn = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circles.add(System.currentTimeMillis());
                invalidate();
                postDelayed(this, SPAWN_INTERVAL);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // Spawns the first circle at once instead of one interval later.
            spawn.run();
        }
    }

    /** No new circles appear; those already drawn grow and fade out. */
    public void stop() {
        running = false;
        // Removing the pending post ends spawning. The circles already in the list are left for
        // onDraw to age out.
        removeCallbacks(spawn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int color = paint.getColor();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // For example, a circle started 500 ms ago with a duration of 2000 gives t = 0.25.
            float t = (now - it.next()) / (float) duration;
            if (t >= 1) {
                it.remove();
                continue;
            }
            float f = interpolator.getInterpolation(t);
            // Alpha falls from the paint's own alpha to 0 as f goes from 0 to 1. At f = 0.25 with
            // alpha 255 it is 191.
            paint.setAlpha((int) ((1 - f) * Color.alpha(color)));
            // The radius grows from initialRadius to half the smaller side. With an initial radius
            // of 20, a maximum of 100 and f = 0.25, it is 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    initialRadius + (maxRadius - initialRadius) * f, paint);
        }
        // Restores the colour with its original alpha, which setAlpha overwrote in the loop, so
        // the next frame starts from the same alpha.
        paint.setColor(color);
        if (!circles.isEmpty()) {
            // This gives roughly 60 frames a second. Once every circle has expired, redrawing
            // stops until spawn adds another circle.
            postInvalidateDelayed(16);
        }
    }
}
