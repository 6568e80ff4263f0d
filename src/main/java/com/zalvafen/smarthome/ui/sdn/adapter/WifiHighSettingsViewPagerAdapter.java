/*
 * Feeds a ViewPager with a fixed list of fragments: page n is fragments.get(n) and the page count
 * is the list's size.
 */
package com.zalvafen.smarthome.ui.sdn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the advanced Wi-Fi screen: one fragment per band, in list order.
 */
public class WifiHighSettingsViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied; a position outside the list makes get throw
     * IndexOutOfBoundsException.
     */
    private List<Fragment> fragments;

    public WifiHighSettingsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
