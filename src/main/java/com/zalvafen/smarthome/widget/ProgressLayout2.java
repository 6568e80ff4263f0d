/*
 * Acts as a tkrefreshlayout header that hands its reset to a MainTab1Fragment. It tracks whether a
 * pull is in progress, and when the refresh finishes it resets the fragment, then reports the
 * animation end.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.zalvafen.smarthome.ui.main.fragment.tab1.MainTab1Fragment;

public class ProgressLayout2  extends FrameLayout implements IHeaderView {

    private boolean mIsBeingDragged = false;

    /**
     * Only the fragment constructor sets this; the other constructors leave it null, and reset()
     * calls it.
     */
    private MainTab1Fragment tab1;

    public ProgressLayout2(MainTab1Fragment tab1) {
        // Uses the fragment's activity as context, so the fragment must be attached when this is
        // built.
        this(tab1.getActivity(),null);
        this.tab1 = tab1;
    }

    public ProgressLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }



    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Set on the first pull-down callback and cleared when the pull is released.
        if (!mIsBeingDragged) {
            mIsBeingDragged = true;
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        mIsBeingDragged = false;
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // The fragment is reset before the library is told the animation ended.
        reset();
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        tab1.reset();
    }

    @Override
    public View getView() {
        return this;
    }



}
