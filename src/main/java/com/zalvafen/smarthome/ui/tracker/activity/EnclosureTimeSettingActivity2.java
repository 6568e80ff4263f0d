/*
 * Hosts two tab pages, a weekly schedule and a custom period, and returns the data of both at
 * once. Each page's fragment is created from this activity's launch intent. The pager shows the
 * fragments in mFragments order with titles from mTitles, and the selected tab index is kept in
 * mAreaTimeType. The right title button gathers the weekly fields and the custom dates from the
 * fragments the pager holds, then finishes with RESULT_OK.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class EnclosureTimeSettingActivity2 extends BaseActivity {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[]{"每周", "自定义"};
    private EnclosureTimeWeekFragment mWeekTimeFragment;
    private EnclosureTimeCustomFragment mCustomTimeFragment;
    private View mDecorView;
    private ViewPager mViewPager;
    private SlidingTabLayout tabLayout;
    private TextView mTextRight;
    /**
     * Index of the selected tab, 0 for the weekly page and 1 for the custom page, returned as
     * areaTimeType.
     */
    private int mAreaTimeType = 0;

    @Override
    protected void initViews() {
        setNavLeftBackAndTitle("围栏工作时设置");
        mTextRight = (TextView) findViewById(R.id.right_title);
        mTextRight.setText("完成");
        mTextRight.setVisibility(View.VISIBLE);
        mTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCustomTime is called before areaStartDatetime and areaEndDatetime are read,
                // so anything it sets on the fragment is included in the result.
                mCustomTimeFragment.setCustomTime();

                Intent intent = new Intent();
                intent.putExtra("weekData", (Serializable) mWeekTimeFragment.mDatas);
                intent.putExtra("startTime", mWeekTimeFragment.mStartTime);
                intent.putExtra("endTime", mWeekTimeFragment.mEndTime);

                intent.putExtra("areaStartDatetime", mCustomTimeFragment.areaStartDatetime);
                intent.putExtra("areaEndDatetime", mCustomTimeFragment.areaEndDatetime);
                intent.putExtra("areaTimeType", mAreaTimeType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mAreaTimeType = getIntent().getIntExtra("areaTimeType", 0);
        mWeekTimeFragment = EnclosureTimeWeekFragment.getInstance(getIntent());
        mCustomTimeFragment = EnclosureTimeCustomFragment.getInstance(getIntent());
        mFragments.add(mWeekTimeFragment);
        mFragments.add(mCustomTimeFragment);

        mDecorView = getWindow().getDecorView();
        mViewPager = (ViewPager) mDecorView.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        tabLayout = (SlidingTabLayout) mDecorView.findViewById(R.id.tl_1);
        tabLayout.setViewPager(mViewPager);

        // Only indexes 0 and 1 exist, so a bad or out-of-range extra opens the weekly page and is
        // returned as 0 unless the user switches tabs.
        if (mAreaTimeType < 0 || mAreaTimeType > 1) {
            mAreaTimeType = 0;
        }
        tabLayout.setCurrentTab(mAreaTimeType);

        // 记录当前选中的时间类型页
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for both swipes and tab taps, so the type returned is whichever page was
                // selected last.
                mAreaTimeType = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_time_tab;
    }

    /**
     * Serves the two fragments by position; titles and fragments share indexes, so mTitles needs
     * at least as many entries as mFragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the FragmentManager already holds for this
            // position and calls getItem only when none exists.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Keep the fields on the instances the pager actually shows, including restored ones.
            if (fragment instanceof EnclosureTimeWeekFragment) {
                mWeekTimeFragment = (EnclosureTimeWeekFragment) fragment;
            } else if (fragment instanceof EnclosureTimeCustomFragment) {
                mCustomTimeFragment = (EnclosureTimeCustomFragment) fragment;
            }
            return fragment;
        }
    }
}
