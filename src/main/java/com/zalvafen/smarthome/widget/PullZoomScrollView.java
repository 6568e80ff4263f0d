package com.zalvafen.smarthome.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose top view (mImageView, set by the page) grows when the content is pulled down
 * at the top, by half the pull distance, and springs back to its size on release.
 */
public class PullZoomScrollView extends ScrollView {
    public View mImageView;
    private float startY = -1;
    private int startHeight;
    private int startParamHeight;

    public PullZoomScrollView(Context context) {
        super(context);
    }

    public PullZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0) {
                        if (getScrollY() != 0) {
                            break;
                        }
                        startY = ev.getY();
                        startHeight = mImageView.getHeight();
                        startParamHeight = mImageView.getLayoutParams().height;
                    }
                    int pull = (int) ((ev.getY() - startY) / 2);
                    if (pull > 0) {
                        setImageHeight(startHeight + pull);
                        return true;
                    }
                    if (pull < 0) {
                        // Pushed back above where the pull began: the view gets its size back
                        // and the content scrolls as usual.
                        startY = -1;
                        if (mImageView.getLayoutParams().height != startParamHeight) {
                            setImageHeight(startParamHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (startY >= 0 && mImageView.getLayoutParams().height != startParamHeight) {
                        springBack();
                    }
                    startY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.height = height;
        mImageView.setLayoutParams(lp);
    }

    private void springBack() {
        ValueAnimator animator = ValueAnimator.ofInt(mImageView.getHeight(), startHeight).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last frame puts back the height the layout gave (such as wrap_content).
                setImageHeight(animation.getAnimatedFraction() < 1
                        ? (Integer) animation.getAnimatedValue() : startParamHeight);
            }
        });
        animator.start();
    }
}
