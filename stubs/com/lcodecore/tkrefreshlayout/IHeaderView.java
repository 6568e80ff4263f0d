// Stand-in for TwinklingRefreshLayout's header contract (com.lcodecore.tkrefreshlayout.IHeaderView):
// the view shown above the content while it is pulled down and while it refreshes.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    /** Taken once, when the header is set on the layout. */
    View getView();

    /** fraction: pulled distance over headHeight (above 1 once pulled past it). */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh has ended: the header calls animEndListener when it may be hidden. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
