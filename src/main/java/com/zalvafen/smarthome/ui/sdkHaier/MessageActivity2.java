/*
 * Hosts two message tabs in a ViewPager, a device-message fragment and a system-message fragment,
 * with a SlidingTabLayout labelling them from mTitles. Both fragments are built from this
 * activity's intent, and its "page" extra picks which tab opens first. The public red-dot methods
 * let other code mark either tab. mFragments and mTitles must stay in the same order and length,
 * because the pager adapter indexes both by position.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;

import java.util.ArrayList;

public class MessageActivity2 extends BaseActivity {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels, index-aligned with mFragments: the device tab first, then the system tab.
     */
    private String[] mTitles = {"设备", "系统"};
    /**
     * Tracks the selected pager position through onPageSelected. It starts at 0 and gives the
     * initial tab.
     */
    private int mAreaTimeType = 0;
    private int page = 0;

    private ViewPager mViewPager;
    private SlidingTabLayout tabLayout;
    private View mDecorView;
    private DeviceMessageFragment mDeviceMsgFragment;
    private SystemMessageFragment mSystemMsgFragment;

    @Override
    protected void initViews() {
        initTitle();
        // A missing extra defaults to 0, the device tab; 1 opens the system tab.
        page = getIntent().getIntExtra("page", 0);
        mDeviceMsgFragment = DeviceMessageFragment.getInstance(getIntent());
        mSystemMsgFragment = SystemMessageFragment.getInstance(getIntent());
        mFragments.add(mDeviceMsgFragment);
        mFragments.add(mSystemMsgFragment);

        mDecorView = getWindow().getDecorView();
        mViewPager = (ViewPager) mDecorView.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout = (SlidingTabLayout) mDecorView.findViewById(R.id.tl_1);
        tabLayout.setViewPager(mViewPager);
        tabLayout.setCurrentTab(mAreaTimeType);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mAreaTimeType = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the adapter is attached so that the pager can move to the requested page.
        mViewPager.setCurrentItem(page);
    }


    /**
     * 设置消息红点
     */
    public void setTab1RedDot(boolean isShow) {
        // Index 0 is the device tab. True shows a plain dot; false hides that tab's message badge.
        if (isShow) {
            tabLayout.showDot(0);
        } else {
            tabLayout.hideMsg(0);
        }
    }

    /**
     * 设置消息红点
     */
    public void setTab2RedDot(boolean isShow) {
        // Same as setTab1RedDot, but for index 1, the system tab.
        if (isShow) {
            tabLayout.showDot(1);
        } else {
            tabLayout.hideMsg(1);
        }
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        TextView tvRightTitle = (TextView) findViewById(R.id.right_title);
        toolbarTitle.setText("");
        tvRightTitle.setText(getString(R.string.edit));
        tvRightTitle.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


    }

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
            // Indexes mTitles by position, so a third fragment without a third title would throw
            // ArrayIndexOutOfBoundsException.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built fragments instead of creating new ones.
            return mFragments.get(position);
        }
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }
}
