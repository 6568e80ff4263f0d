/*
 * Shows three device-share lists as fragments switched by a three-tab RadioGroup. The "page"
 * intent extra picks the first tab: 0 or 1 selects that tab, and any other value selects the
 * third. initFragment adds only the starting fragment. jump adds each other fragment the first
 * time its tab is picked and then just hides and shows them. mIndex records the visible fragment
 * and must stay in step with the order of mFragments and the tab ids.
 */
package com.zalvafen.smarthome.ui.deviceshare.activity;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.deviceshare.fragment.FollowListFragment;
import com.zalvafen.smarthome.ui.deviceshare.fragment.InvitedListFragment;
import com.zalvafen.smarthome.ui.deviceshare.fragment.ShareListFragment;

public class DeviceShareActivity extends BaseActivity {
    private RadioButton tab1, tab2, tab3;
    private RadioGroup ll_raido;
    private DeviceShareActivity mContext;

    /**
     * Indexes 0, 1 and 2 line up with shareTab0..2 and with the values of page.
     */
    private Fragment[] mFragments;
    /**
     * Index of the fragment on screen; jump hides this one before showing the new one.
     */
    private int mIndex = 0;
    private ShareUtil mShareUtil;


    @Override
    public int getLayoutId() {
        mContext = this;
        return R.layout.activity_sharedevice;
    }

    private int page = 0;

    @Override
    protected void initViews() {
        page = getIntent().getIntExtra("page", 0);

        mShareUtil = ShareUtil.getInstance(mContext);

        initTitle("");
        tab1 = (RadioButton) findViewById(R.id.shareTab0);
        tab2 = (RadioButton) findViewById(R.id.shareTab1);
        tab3 = (RadioButton) findViewById(R.id.shareTab2);
        ll_raido = (RadioGroup) findViewById(R.id.ll_raido);



        // Runs after the tabs and group are found, because initFragment checks one of those radio
        // buttons.
        initFragment();

    }

    @Override
    public void clickEvents() {
        ll_raido.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.shareTab0:
                        jump(0);
                        break;
                    case R.id.shareTab1:
                        jump(1);
                        break;
                    case R.id.shareTab2:
                        jump(2);
                        break;
                }
            }
        });
    }

    private void initFragment() {
        Fragment shareListFragment = new ShareListFragment();
        Fragment followListFragment = new FollowListFragment();
        Fragment invitedListFragment = new InvitedListFragment();
        mFragments = new Fragment[]{shareListFragment, followListFragment, invitedListFragment};
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        if (page == 0) {
            trx.add(R.id.fragment_content, shareListFragment);
            ll_raido.check(tab1.getId());
        } else if (page == 1) {
            trx.add(R.id.fragment_content, followListFragment);
            ll_raido.check(tab2.getId());
        } else {
            trx.add(R.id.fragment_content, invitedListFragment);
            ll_raido.check(tab3.getId());
        }
        trx.commit();
        // Out-of-range page values fold to 2; for example, page 5 gives index 2, which keeps
        // mIndex inside mFragments.
        setIndexSelected(page == 0 || page == 1 ? page : 2);

    }


    private void setIndexSelected(int index) {

        // All tabs are reset to white first, so only the chosen one ends up blue.
        tab1.setTextColor(getResources().getColor(R.color.white));
        tab2.setTextColor(getResources().getColor(R.color.white));
        tab3.setTextColor(getResources().getColor(R.color.white));
        switch (index) {
            case 0:
                tab1.setTextColor(getResources().getColor(R.color.all_blue));
                break;
            case 1:
                tab2.setTextColor(getResources().getColor(R.color.all_blue));
                break;
            case 2:
                tab3.setTextColor(getResources().getColor(R.color.all_blue));
                break;
        }
        mIndex = index;
    }

    private void jump(int n) {
        // Picking the tab that is already shown changes nothing.
        if (mIndex == n) {
            return;
        }
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.hide(mFragments[mIndex]);
        // Each fragment is added on its first visit and only hidden afterwards, so it keeps its
        // state across tab switches.
        if (!mFragments[n].isAdded()) {
            trx.add(R.id.fragment_content, mFragments[n]).show(mFragments[n]);
        } else {
            trx.show(mFragments[n]);
        }
        trx.commit();

        setIndexSelected(n);
    }

    private void initTitle(String title) {
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(title);

    }

}
