/*
 * Lists the devices seen by a gateway in two tabs, wired devices and blacklist. Each tab is a
 * fragment in a ViewPager whose swiping is turned off. initData asks the server for the gateway's
 * LAN info (OperateID GET_LAN_NET_INFO) for the intent's deviceItem. On success it stores the
 * response in a static field, refills the two public lists in place, and reports to the caller's
 * BaseCallback. Clicking a tab label changes the page; the page listener then recolors the labels
 * and switches the underline views. reload asks both fragments to fetch their data again.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseCallback;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkgateway.ui.fragment.BlacklistDeviceFragment;
import com.zalvafen.smarthome.ui.sdkgateway.ui.fragment.GatewayDeviceListBean;
import com.zalvafen.smarthome.ui.sdkgateway.ui.fragment.WiredDeviceListFragment;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GatewayDeviceSumActivity extends BaseDevicePage implements View.OnClickListener {

    private TextView toolbar_title;
    private TextView right_title;
    private Toolbar toolbar;
    private TextView deviceSumWiredText;
    private View lineW;
    private View lineB;
    private TextView deviceSumBlacklist;
    private MyViewPager deviceSumViewPager;
    /**
     * The order fixes the page indices: 0 is wired, 1 is blacklist. onClick and onPageSelected
     * rely on the same numbering.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    private WiredDeviceListFragment wiredDeviceListFragment;
    private BlacklistDeviceFragment blacklistDeviceListFragment;
    /**
     * Starts at 0 and is updated in onPageSelected; initView opens the pager on this page.
     */
    private int currentPage = 0;

    /**
     * Static, so it stays set after this activity finishes, until the next successful initData
     * replaces it.
     */
    public static GatewayDeviceListBean mGetawayDeviceListBean;
    public DeviceNewBean.DataBean deviceItem;
    private GatewayDeviceSumActivity mContext;
    private CustomDialog dlg;
    /**
     * Cleared and refilled in place, never replaced, so any holder of this list reference sees the
     * latest result.
     */
    public List<GatewayDeviceListBean.DataBean.BlacklistBean> mBlackListDeviceList = new ArrayList<>();
    public List<GatewayDeviceListBean.DataBean.WireDevicesBean> mWireDeviceList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_sum;
    }

    @Override
    protected void initViews() {
        mContext = this;
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");

        // lineB and lineW are found before initView attaches the page listener, because
        // onPageSelected toggles them.
        initToolbar();
        lineB = findViewById(R.id.lineB);
        lineW = findViewById(R.id.lineW);

        initView();
    }

    @Override
    protected void clickEvents() {

    }

    /**
     * Synchronized on the activity. Offline, it reports R.string.empty_net_error to the callback
     * and returns before building a request or showing the loading dialog.
     */
    public synchronized void initData(final BaseCallback baseCallback) {
        if (!NetWorkUtil.isNetworkConnected()) {
            baseCallback.onFailed(getResources().getString(R.string.empty_net_error));
            return;
        }
        String userId = CommandConstant.user.getUserId() + "";
        BaseParams baseParams = new BaseParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("mac", deviceItem.getMac());
        map.put("supplyCode", deviceItem.getSupplyCode());
        // GET_LAN_NET_INFO selects the operation on the server side; mac and supplyCode come from
        // the item in the intent.
        map.put("OperateID", "GET_LAN_NET_INFO");
        baseParams.setParam(map);
        // The loading dialog is shown only after the network check has passed.
        mContext.shapeLoadingDialog.show();

        // The request runs on the IO scheduler and its callbacks on the main thread, so the lists
        // and views change on the UI thread.
        Subscription subscription = RetrofitManager.getInstance().createService()
                .getDeviceSum(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<GatewayDeviceListBean>(mContext) {
                    @Override
                    public void onSuccess(GatewayDeviceListBean deviceListBean) {
                        // TextUtils.equals treats a null retCode as not equal, so a response
                        // without a code takes the failure branch.
                        if (TextUtils.equals(deviceListBean.getRetCode(), "000000")) {
                            mGetawayDeviceListBean = deviceListBean;
                            // Both lists are cleared before refilling, so entries from an earlier
                            // load never remain.
                            mWireDeviceList.clear();
                            mBlackListDeviceList.clear();
                            mWireDeviceList.addAll(deviceListBean.getData().getWireDevices());
                            mBlackListDeviceList.addAll(deviceListBean.getData().getBlacklist());
                            // The callback gets the same fixed text on every success, whether the
                            // lists are empty or not.
                            baseCallback.onSuceess("暂无数据");
                        } else {
                            // On a non-success code a dialog appears and baseCallback gets
                            // onFailed with the server message.
                            dlg = DialogUtil.showSingleConfirmDialog(deviceListBean.getRetMsg(), "确认", mContext);
                            baseCallback.onFailed(deviceListBean.getRetMsg());
                        }
                    }

                    @Override
                    public void onFailure(String retMsg) {
                        // The server message reaches the callback before the loading dialog is
                        // dismissed.
                        baseCallback.onFailed(retMsg);
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        // Dismissed here as well, so the dialog closes whichever callbacks run.
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        // Registered with the activity's subscription handling through addSubscribe.
        mContext.addSubscribe(subscription);
    }


    private void initView() {
        deviceSumWiredText = (TextView) findViewById(R.id.device_sum_wired_text);
        deviceSumBlacklist = (TextView) findViewById(R.id.device_sum_blacklist);
        deviceSumViewPager = (MyViewPager) findViewById(R.id.device_sum_view_pager);

        deviceSumWiredText.setOnClickListener(this);
        deviceSumBlacklist.setOnClickListener(this);

        wiredDeviceListFragment = new WiredDeviceListFragment();
        blacklistDeviceListFragment = new BlacklistDeviceFragment();
        mViewList.add(wiredDeviceListFragment);
        mViewList.add(blacklistDeviceListFragment);
        // The adapter serves the fragments straight from mViewList by position.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mViewList);
        deviceSumViewPager.setAdapter(myPagerAdapter);
        deviceSumViewPager.addOnPageChangeListener(new MyOnPageViewListener(mViewList));
        deviceSumViewPager.setCurrentItem(currentPage);
        deviceSumViewPager.setNoScroll(true);//设置viewpager不能滑动
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        // The title is left empty; the tab labels name the pages instead.
        toolbar_title.setText("");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    public void onClick(View v) {
        // Label ids map to pager indices: wired is 0, blacklist is 1.
        switch (v.getId()) {
            case R.id.device_sum_wired_text:
                deviceSumViewPager.setCurrentItem(0);
                break;
            case R.id.device_sum_blacklist:
                deviceSumViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Returns fragments from the given list by position; the page count is the list size.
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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    public class MyOnPageViewListener implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments;

        public MyOnPageViewListener(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Stored so currentPage always names the page shown.
            currentPage = i;
            // Page 0 shows the wired label in white and the blacklist label in white30, with lineW
            // visible. Any other index reverses this.
            if (i == 0) {
                deviceSumWiredText.setTextColor(ContextCompat.getColor(GatewayDeviceSumActivity.this, R.color.white));
                deviceSumBlacklist.setTextColor(ContextCompat.getColor(GatewayDeviceSumActivity.this, R.color.white30));
                lineW.setVisibility(View.VISIBLE);
                lineB.setVisibility(View.GONE);
            } else {
                deviceSumBlacklist.setTextColor(ContextCompat.getColor(GatewayDeviceSumActivity.this, R.color.white));
                deviceSumWiredText.setTextColor(ContextCompat.getColor(GatewayDeviceSumActivity.this, R.color.white30));
                lineB.setVisibility(View.VISIBLE);
                lineW.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * The null checks cover a reload that comes before initView has created the fragments.
     */
    @Override
    protected void reload() {
        if (wiredDeviceListFragment != null) {
            wiredDeviceListFragment.getData();
        }
        if (blacklistDeviceListFragment != null) {
            blacklistDeviceListFragment.getData();
        }
    }

    /**
     * Puts the item under "deviceItem", the key initViews reads back with getSerializableExtra.
     */
    public static void toThisPage(DeviceNewBean.DataBean dataBean, Context context) {
        Intent intent = new Intent(context, GatewayDeviceSumActivity.class);
        intent.putExtra("deviceItem", dataBean);
        context.startActivity(intent);
    }
}
