package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap does not change the state by
 * itself: it asks the listener (toggleToOn while off, toggleToOff while on), which decides by
 * calling setOpened. Without a listener a tap flips the state.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    /** Track colours for the two states; a subclass may change them. */
    protected int colorOn = Color.parseColor("#1E8CFF");
    protected int colorOff = Color.parseColor("#E0E0E0");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track keeps a 52:32 shape inside the view, at its right end and centred vertically.
        float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) * 32f / 52f);
        float w = h * 52f / 32f;
        float right = getWidth() - getPaddingRight();
        float top = (getHeight() - h) / 2;
        track.set(right - w, top, right, top + h);
        paint.setColor(opened ? colorOn : colorOff);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        float r = h / 2 - h / 16;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? right - h / 2 : right - w + h / 2, top + h / 2, r, paint);
    }
}
