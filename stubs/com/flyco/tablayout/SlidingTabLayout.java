// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout.SlidingTabLayout): a row of
// tab TextViews, one per page of the bound ViewPager with its page title, the current one coloured
// and underlined. Tapping a tab turns the pager to it, turning the pager moves the selection, and a
// tab can carry a red dot (showDot / hideMsg).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF3A8AFF;
    private static final int UNSELECTED_COLOR = Color.GRAY;
    private final Paint mIndicatorPaint = new Paint();
    private final float mDensity;
    private ViewPager mViewPager;
    private int mCurrentTab;

    /**
     * Colours and the indicator's size are fixed here, and the layout's tl_ attributes in attrs
     * are ignored, unlike FlycoTabLayout, which styles the tabs and indicator from them.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mIndicatorPaint.setColor(SELECTED_COLOR);
        setWillNotDraw(false);
    }

    /** One tab per page of the pager's adapter, titled with its page title. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives no tabs in this stub, unlike FlycoTabLayout, which throws
        // IllegalStateException when the pager or its adapter is null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        select(currentTab);
        mViewPager.setCurrentItem(currentTab);
    }

    public void showDot(int position) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        int size = (int) (6 * mDensity);
        dot.setSize(size, size);
        TextView tab = (TextView) getChildAt(position);
        tab.setCompoundDrawablePadding(size / 2);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
    }

    public void hideMsg(int position) {
        ((TextView) getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void select(int position) {
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - 2 * mDensity, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
