/*
 * Screen with a toolbar and two tabs, 2G and 5G, over a ViewPager that holds one fragment per
 * band. Tapping a tab text moves the pager to page 0 or 1. The page listener then recolors both
 * tab texts, so the selected one uses the primary color and the other gray. initViews sets up the
 * toolbar, finds the views and builds the pager, in that order.
 */
package com.zalvafen.smarthome.ui.sdn.wifi;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.sdn.adapter.WifiHighSettingsViewPagerAdapter;
import com.zalvafen.smarthome.ui.sdn.fragment.WifiHigh2gFragment;
import com.zalvafen.smarthome.ui.sdn.fragment.WifiHigh5gFragment;

import java.util.ArrayList;
import java.util.List;

public class WifiHighSettingsActivity extends BaseActivity implements View.OnClickListener{


    TextView wifi2gSettingText;
    TextView wifi5gSettingText;
    ViewPager wifiHighViewPager;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;

    private Fragment wifiHigh2gFragment;
    private Fragment wifiHigh5gFragment;

    private WifiHighSettingsViewPagerAdapter adapter;
    private List<Fragment> listsFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_high_settings;
    }

    @Override
    protected void initViews() {

        initToolbar();

        wifi2gSettingText = (TextView) findViewById(R.id.wifi_2g_setting_text);
        wifi5gSettingText = (TextView) findViewById(R.id.wifi_5g_setting_text);
        wifiHighViewPager = (ViewPager) findViewById(R.id.wifi_high_view_pager);

        wifi2gSettingText.setOnClickListener(this);
        wifi5gSettingText.setOnClickListener(this);

        // Must follow the lookups above, since it colors wifi2gSettingText and sets the adapter on
        // wifiHighViewPager.
        initViewPager();
    }

    private void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("Wi-Fi高级设置");
        right_title.setVisibility(View.VISIBLE);
        right_title.setText("保存");
        right_title.setOnClickListener(this);

        // Must run before the getSupportActionBar calls below, which would otherwise return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //隐藏ab的标题
    }


    private void initViewPager(){

        wifiHigh2gFragment = new WifiHigh2gFragment();
        wifiHigh5gFragment = new WifiHigh5gFragment();

        listsFragment = new ArrayList<>();
        // The list order fixes the page indexes: 2G is page 0 and 5G is page 1. These match the
        // setCurrentItem values in onClick and the position test in onPageSelected.
        listsFragment.add(wifiHigh2gFragment);
        listsFragment.add(wifiHigh5gFragment);

        adapter = new WifiHighSettingsViewPagerAdapter(getSupportFragmentManager(),listsFragment);
        wifiHighViewPager.setAdapter(adapter);

        wifiHighViewPager.addOnPageChangeListener(new MyOnPageViewListener(listsFragment));

        // Page 0 is shown first, and the listener is not notified about that initial page, so the
        // 2G tab color is set here by hand.
        wifi2gSettingText.setTextColor(ContextCompat.getColor(WifiHighSettingsActivity.this,R.color.colorPrimary));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.wifi_2g_setting_text:
                // Changing the page fires onPageSelected, which updates both tab colors, so no
                // recoloring is needed here.
                wifiHighViewPager.setCurrentItem(0);
                break;
            case R.id.wifi_5g_setting_text:
                wifiHighViewPager.setCurrentItem(1);
                break;
            case R.id.right_title:
                break;
            default:
                break;
        }
    }

    @Override
    protected void clickEvents() {

    }

    public class MyOnPageViewListener implements ViewPager.OnPageChangeListener{

        private List<Fragment> fragments;

        public MyOnPageViewListener(List<Fragment> fragments){
            this.fragments = fragments;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any position other than 0 counts as the 5G page; this holds while the adapter has
            // exactly two fragments.
            if(position == 0){
                wifi2gSettingText.setTextColor(ContextCompat.getColor(WifiHighSettingsActivity.this,R.color.colorPrimary));
                wifi5gSettingText.setTextColor(ContextCompat.getColor(WifiHighSettingsActivity.this,R.color.gray));
            }else{
                wifi2gSettingText.setTextColor(ContextCompat.getColor(WifiHighSettingsActivity.this,R.color.gray));
                wifi5gSettingText.setTextColor(ContextCompat.getColor(WifiHighSettingsActivity.this,R.color.colorPrimary));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
