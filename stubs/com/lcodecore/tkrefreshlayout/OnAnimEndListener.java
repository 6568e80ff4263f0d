// Stand-in for TwinklingRefreshLayout's OnAnimEndListener: a header tells the layout that its
// finishing animation is over, so the layout hides it.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
