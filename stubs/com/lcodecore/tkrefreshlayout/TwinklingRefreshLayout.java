// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), a pull-to-refresh and
// load-more layout around one content view. Pulling the content down past the header's height (or
// startRefresh) shows the header and calls onRefresh; pulling it up at its end (or startLoadMore)
// calls onLoadMore when load-more is on. finishRefreshing / onFinishRefresh / finishLoadmore end them.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final int mTouchSlop;
    private IHeaderView mHeader;
    private View mHeaderView;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private boolean mDragging;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        float density = context.getResources().getDisplayMetrics().density;
        mHeadHeight = 60 * density;
        mMaxHeadHeight = 120 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeader = header;
        mHeaderView = header.getView();
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mHeadHeight, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    /** This layout draws no over-scroll bounce, so it is always off whatever is set. */
    public void setEnableOverScroll(boolean enable) {
    }

    /** This layout draws no over-scroll bounce, so it never shows the header on one. */
    public void setOverScrollRefreshShow(boolean show) {
    }

    /**
     * Shows the header and calls onRefresh once the layout's queue runs, so a listener set later in
     * the same setup still gets it.
     */
    public void startRefresh() {
        mRefreshing = true;
        showHeader(mHeadHeight);
        if (mHeader != null) {
            mHeader.startAnim(mMaxHeadHeight, mHeadHeight);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void startLoadMore() {
        if (!mEnableLoadmore) {
            return;
        }
        mLoadingMore = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoadMore(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefreshing() {
        mRefreshing = false;
        if (mHeader == null) {
            showHeader(0);
            return;
        }
        mHeader.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                if (!mRefreshing) {
                    showHeader(0);
                }
            }
        });
    }

    public void onFinishRefresh() {
        finishRefreshing();
    }

    public void finishLoadmore() {
        mLoadingMore = false;
    }

    /** The content is the child that is not the header. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** offset 0 hides the header and puts the content back. */
    private void showHeader(float offset) {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : GONE);
        }
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down reaches here only when no child took it: keep the gesture to see whether it pulls.
        if (startsDrag(ev) || !mDragging) {
            return mDragging || ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        float pulled = Math.min(Math.max(dy, 0), mMaxHeadHeight);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    showHeader(pulled);
                    if (mHeader != null) {
                        mHeader.onPullingDown(pulled / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (dy > 0) {
                    if (mHeader != null) {
                        mHeader.onPullReleasing(pulled / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    }
                    if (pulled >= mHeadHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        showHeader(0);
                        if (mHeader != null) {
                            mHeader.reset();
                        }
                    }
                } else if (-dy > mTouchSlop && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Follows the gesture from its down event; true when it becomes a pull: down with the content at
     * its top, or up with the content at its end and load-more on. Nothing starts while one runs.
     */
    private boolean startsDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
            return false;
        }
        if (mDragging || ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRefreshing || mLoadingMore) {
            return false;
        }
        View content = getContent();
        float dy = ev.getY() - mDownY;
        if (content == null || Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        mDragging = dy > 0 ? !content.canScrollVertically(-1)
                : mEnableLoadmore && !content.canScrollVertically(1);
        return mDragging;
    }
}
