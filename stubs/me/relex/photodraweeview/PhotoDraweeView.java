// Stand-in for PhotoDraweeView (me.relex.photodraweeview.PhotoDraweeView), a Fresco
// SimpleDraweeView for one photo that reports single taps: every tap to OnViewTapListener, and a tap
// on the shown picture also to OnPhotoTapListener. Long presses go to the view's own listener.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mOnPhotoTapListener;
    private OnViewTapListener mOnViewTapListener;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        if (mOnViewTapListener != null) {
            mOnViewTapListener.onViewTap(this, x, y);
        }
        Drawable drawable = getDrawable();
        if (mOnPhotoTapListener == null || drawable == null) {
            return;
        }
        // Where the picture is drawn: its bounds through the image matrix, inside the padding.
        RectF shown = new RectF(drawable.getBounds());
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        if (shown.contains(x, y)) {
            mOnPhotoTapListener.onPhotoTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
        }
    }
}
