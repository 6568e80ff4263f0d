/*
 * A ListView that adds a header view only on its first add call and keeps the progress bar found
 * inside it. It also holds a TwinklingRefreshLayout and a MainTab1Fragment for other code to read
 * or set. Every finger lift is reported to a registered OnActionUpCallBack before normal list
 * touch handling runs. setOnActionUpCallBack must be called before the first touch ends, because
 * onTouchEvent calls the callback without a null check.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.main.fragment.tab1.MainTab1Fragment;

public class CuttleListView extends ListView {
    // 是否已经"放开手指"
    private boolean isActionDown = false;
    // 是否正在滑回
    private boolean isZooming = false;
    // 滑回所用时间
    private int zoomTime = 700;

    // 最多只能向下拉伸的像素距离
    private int maxY = 100;

    // 松开手指后的回滚速度
    private Scroller scroller;

    // 头部布局的高度
    private int headerHeight;
    // 头部布局的布局参数
    private ViewGroup.MarginLayoutParams headerParams;
    private MainTab1Fragment tab1Fragment;
    private TwinklingRefreshLayout refreshLaout;

    private float sensitive = 5.0f;
    private boolean hasInit = false;
    private int touchSlop;

    private float lastEventX;
    private float lastEventY;
    private float downX;
    private float downY;

    private OnActionUpCallBack mOnActionUpCallBack;

    private boolean isParallax = true;

    private Context mContext;

    private View pLoading;

    public CuttleListView(Context context) {
        this(context, null);
        mContext = context;
    }


    public CuttleListView(Context context, AttributeSet attrs) {
        // Uses listViewStyle as the default style attribute when inflated from XML.
        this(context, attrs, android.R.attr.listViewStyle);
        mContext = context;
    }

    public CuttleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        scroller = new Scroller(getContext());
        // Reads the system touch slop through mContext, so mContext must already be assigned on
        // the line above.
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    /**
     * 只在第一次调用时添加头部，并记录其中的加载进度条
     */
    public void addFirstHeaderView(View v, MainTab1Fragment tab1fragment) {
        // The fragment reference is replaced on every call, even when the header is not added
        // again.
        tab1Fragment = tab1fragment;
        if (!hasInit) {
            //头部
            addHeaderView(v);
            // After the first call, later calls ignore their view, so the list never gets a second
            // header from this method.
            hasInit = true;
            // pLoading stays null if the header layout has no view with id pb.
            pLoading = v.findViewById(R.id.pb);
        }
    }

    public TwinklingRefreshLayout getRefreshLaout() {
        return refreshLaout;
    }

    public void setRefreshLaout(TwinklingRefreshLayout refreshLaout) {
        this.refreshLaout = refreshLaout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Runs before the list scrolls or clicks for this lift, and runs even if the list
                // then handles the event.
                mOnActionUpCallBack.onActionUp();
                break;
        }
        // The callback never consumes the event, so the list keeps its own scroll and click
        // handling.
        return super.onTouchEvent(ev);
    }

    public void setOnActionUpCallBack(OnActionUpCallBack onActionUpCallBack) {
        mOnActionUpCallBack = onActionUpCallBack;
    }

    /**
     * Implemented by the owner to react each time a finger leaves the list.
     */
    public interface OnActionUpCallBack {
        void onActionUp();
    }
}
