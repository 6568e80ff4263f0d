// Stand-in for TwinklingRefreshLayout's ProgressLayout header
// (com.lcodecore.tkrefreshlayout.header.progresslayout): a spinner shown while the content refreshes.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final ProgressBar mProgress;

    public ProgressLayout(Context context) {
        super(context);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // The spinner turns with the pull until the refresh starts.
        mProgress.setRotation(fraction * 360);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        mProgress.setRotation(fraction * 360);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        // The indeterminate spinner turns by itself while the refresh runs.
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        reset();
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        mProgress.setRotation(0);
    }
}
