// Stand-in for the circle seek bar library's CircleSeekBar (com.cqz.mylibrary.CircleSeekBar): a dial
// whose arc runs clockwise over 270 degrees from the lower left, with a thumb the user drags along
// it. Progress goes from 0 to the maximum, which the layout gives as app:max_progress (100 when it
// gives none), as the library's; every change, whether dragged or set, is reported to
// OnProgressChangeListener.
package com.cqz.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleSeekBar extends View {
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    /** From the layout's app:max_progress, as the library reads it. */
    private final int mMaxProgress;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mStrokeWidth;
    private final float mThumbRadius;
    private int mProgress;
    private OnProgressChangeListener mListener;

    public interface OnProgressChangeListener {
        void onProgress(int progress);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxProgress = attrs == null ? 100 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "max_progress", 100);
        float density = context.getResources().getDisplayMetrics().density;
        mStrokeWidth = 8 * density;
        mThumbRadius = 12 * density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setColor(0xFF3A8AFF);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    /** Clamped to 0 .. maximum; reported to the listener. */
    public void setCurrentProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
        if (mListener != null) {
            mListener.onProgress(mProgress);
        }
    }

    /** The thumb's centre in this view's pixels: {x, y}. */
    public float[] getThumbPos() {
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * mProgress / mMaxProgress);
        float radius = getRadius();
        return new float[]{getWidth() / 2f + (float) (radius * Math.cos(angle)),
                getHeight() / 2f + (float) (radius * Math.sin(angle))};
    }

    private float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - mThumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = getRadius();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, mTrackPaint);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * mProgress / mMaxProgress, false, mProgressPaint);
        float[] thumb = getThumbPos();
        canvas.drawCircle(thumb[0], thumb[1], mThumbRadius, mThumbPaint);
    }

    /** A touch or drag moves the thumb to the point of the arc at the finger's angle. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        float fromStart = (float) ((angle - START_ANGLE + 720) % 360);
        if (fromStart > SWEEP_ANGLE) {
            // In the gap under the dial: the nearer end.
            fromStart = fromStart > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        int progress = Math.round(fromStart / SWEEP_ANGLE * mMaxProgress);
        if (progress != mProgress) {
            setCurrentProgress(progress);
        }
        return true;
    }
}
