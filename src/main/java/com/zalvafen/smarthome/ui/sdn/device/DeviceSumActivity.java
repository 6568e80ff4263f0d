/*
 * Shows a device summary screen as three swipeable pages (wireless, wired and blacklist device
 * lists) under a toolbar. One list of fragments feeds both the pager adapter and the page
 * listener. Two header labels jump to the wired and blacklist pages. On each page change, the
 * listener recolours those labels and shows or hides two underline views. initViews sets up the
 * toolbar first, then the labels, fragments and pager.
 */
package com.zalvafen.smarthome.ui.sdn.device;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.fragment.BlacklistDeviceFragment;
import com.zalvafen.smarthome.ui.sdn.fragment.WiredDeviceListFragment;
import com.zalvafen.smarthome.ui.sdn.fragment.WirelessDeviceListFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceSumActivity extends SDNBaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;

    private TextView deviceSumWiredText;
    private TextView deviceSumBlacklist;
    private View lineW;
    private View lineB;

    private ViewPager deviceSumViewPager;
    /**
     * The order of the adds below fixes the page indices: 0 wireless, 1 wired, 2 blacklist.
     * onClick and onPageSelected hard-code those positions, so changing the order means changing
     * both.
     */
    private List<Fragment> mViewList = new ArrayList<>();

    private Fragment wirelessDeviceListFragment;
    private Fragment wiredDeviceListFragment;
    private Fragment blacklistDeviceListFragment;

    @Override
    protected void initViews() {
        // Both setup steps look up views by id in the layout named by getLayoutId.
        initToolbar();
        initView();
    }

    private void initView() {
        lineB = findViewById(R.id.lineB);
        lineW = findViewById(R.id.lineW);
        deviceSumWiredText = (TextView) findViewById(R.id.device_sum_wired_text);
        deviceSumBlacklist = (TextView) findViewById(R.id.device_sum_blacklist);
        deviceSumViewPager = (ViewPager) findViewById(R.id.device_sum_view_pager);

        // Only the wired and blacklist labels get click handlers, so the wireless page (index 0)
        // is reached only by swiping.
        deviceSumWiredText.setOnClickListener(this);
        deviceSumBlacklist.setOnClickListener(this);

        wirelessDeviceListFragment = new WirelessDeviceListFragment();
        wiredDeviceListFragment = new WiredDeviceListFragment();
        blacklistDeviceListFragment = new BlacklistDeviceFragment();
        mViewList.add(wirelessDeviceListFragment);
        mViewList.add(wiredDeviceListFragment);
        mViewList.add(blacklistDeviceListFragment);

        // The adapter and the page listener receive the same list instance, so the pages shown and
        // the list the listener holds are always the same fragments.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mViewList);
        deviceSumViewPager.setAdapter(myPagerAdapter);
        // The listener is attached after setAdapter, and nothing here styles the labels in
        // advance. The starting look of page 0 therefore comes from the layout until the first
        // page change.
        deviceSumViewPager.addOnPageChangeListener(new MyOnPageViewListener(mViewList));

    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("连接设备");
        right_title.setVisibility(View.GONE);
        // The toolbar becomes the action bar. Its built-in title is hidden because toolbar_title
        // carries the text, and the up arrow uses the icon set above.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void clickEvents() {


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_sum_wired_text:
                // Index 1 is the wired list and index 2 the blacklist, matching the order in which
                // initView added the fragments.
                deviceSumViewPager.setCurrentItem(1);
                break;
            case R.id.device_sum_blacklist:
                deviceSumViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_sum;
    }

   /**
    * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold that
    * page's fragment, so handing back the pre-built instance from the list is enough. getCount is
    * the list size, three here.
    */
   class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * destroyItem and finishUpdate just pass through to the base class and add no behaviour.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }
    }

    /**
     * ViewPager切换监听
     */
    public class MyOnPageViewListener implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments;

        public MyOnPageViewListener(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * For example, position 0 greys both labels and shows both underlines. Position 1
         * highlights wired and hides the blacklist underline. Any other position, in practice 2,
         * highlights blacklist and hides the wired underline.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                deviceSumWiredText.setTextColor(ContextCompat.getColor(DeviceSumActivity.this, R.color.gray));
                deviceSumBlacklist.setTextColor(ContextCompat.getColor(DeviceSumActivity.this, R.color.gray));
                lineW.setVisibility(View.VISIBLE);
                lineB.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                deviceSumWiredText.setTextColor(ContextCompat.getColor(DeviceSumActivity.this, R.color.colorPrimary));
                deviceSumBlacklist.setTextColor(ContextCompat.getColor(DeviceSumActivity.this, R.color.gray));
                lineW.setVisibility(View.VISIBLE);
                lineB.setVisibility(View.GONE);
            } else {
                deviceSumBlacklist.setTextColor(ContextCompat.getColor(DeviceSumActivity.this, R.color.colorPrimary));
                deviceSumWiredText.setTextColor(ContextCompat.getColor(DeviceSumActivity.this, R.color.gray));
                lineB.setVisibility(View.VISIBLE);
                lineW.setVisibility(View.GONE);
            }
        }
    }

}
