/*
 * Builds and drives the first header of the tab-1 list: a gateway ViewPager with page dots, an
 * add-gateway entry, and the air/weather strip. addHeadView must run first, since it sets the
 * context, the fragment and all view references that the other methods use. updateUIWifi then
 * replaces the gateway list and pager adapter, and until it has run with data getMoveView returns
 * null, so the title-moving code does nothing. While the list scrolls, moveTitleView slides the
 * fragment's title view step by step, keeping progress in lastValue, and resetMoveView puts it
 * back and clears that progress. Weather results are cached through DataUtil under "weather" and
 * redrawn by initWetherData through AirInfoPagerAdapter.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.DataUtil;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.bean.HomeDataBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkgateway.ui.GatewayGuidActivity1;
import com.zalvafen.smarthome.ui.sdkgateway.ui.GatewayGuidActivity2;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CuttleListView;
import com.zalvafen.smarthome.widget.MViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Holds the header's views and the gateway list shared with its inner pager adapter.
 */
public class FirstHeaderView {
    private TextView tvTitle;
    private View llGatewayAdd;
    private View imGatewayAdd;
    private LinearLayout dotLayout;
    private MViewPager mVPager;
    private BaseActivity mContext;
    private MainTab1Fragment tab1Fragment;
    private View firstHeaderView;
    /**
     * titleEndY is 105 and titleTopY is 32.5 (in dp); their difference is the vertical distance
     * the title travels.
     */
    private float titleEndY;
    private float titleTopY = 0;
    /**
     * Value of endTop - i at the previous moveTitleView call, so each call applies only the change
     * since then.
     */
    int lastValue = 0;
    int lastTempMarginValue = 0;
    private View pLoading;
    /**
     * Pixel values of 150dp and 105dp, set in addHeadView; resetMoveView parks the fragment's
     * moving view at this point.
     */
    int tx = 0, ty = 0;
    private int height;
    private LinearLayout vpAirInfo;
    private int sreenWith;
    private GatewayPagerAdapter mAdapter;
    private List<DeviceNewBean.DataBean> dataLis;

    /**
     * Safe to call before addHeadView; it does nothing while the pager is not yet bound.
     */
    public void setNoScroll(boolean flag) {
        if (mVPager != null) {
            mVPager.setNoScroll(flag);
        }

    }

    public int getHeight() {
        return height;
    }

    /**
     * Inflates the header, binds its views, adds it as the list's first header and installs
     * listeners; everything else in this class depends on this call.
     */
    public void addHeadView(MainTab1Fragment fragment, CuttleListView listView) {
        titleEndY = 105;
        mContext = (BaseActivity) fragment.getContext();
        ty = Math.round(DensityUtil.dp2px(mContext, titleEndY));
        tx = Math.round(DensityUtil.dp2px(mContext, 150));
        titleTopY = 65.f / 2;
        sreenWith = mContext.getWindowManager().getDefaultDisplay().getWidth();
        tab1Fragment = fragment;
        tvTitle = fragment.getTitleTextView();
        // Starts the fragment's moving view with empty text; resetTextViewValue later copies in
        // the current gateway's SSID text.
        fragment.getRealMoveView().setText("");
        // The header height comes from a dimension resource and is returned unchanged by
        // getHeight.
        height = mContext.getResources().getDimensionPixelSize(R.dimen.maintab1_listview_header_1st_h);
        dataLis = new ArrayList<>();
        firstHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_channel_layout, null);
        dotLayout = (LinearLayout) firstHeaderView.findViewById(R.id.dotLayout);
        vpAirInfo = (LinearLayout) firstHeaderView.findViewById(R.id.vp_airinfo);
        llGatewayAdd = firstHeaderView.findViewById(R.id.llGatewayAdd);
        imGatewayAdd = firstHeaderView.findViewById(R.id.imGatewayAdd);
        pLoading = firstHeaderView.findViewById(R.id.pb);
        listView.addFirstHeaderView(firstHeaderView, fragment);
        mVPager = (MViewPager) firstHeaderView.findViewById(R.id.vpGateway);
        clickEvent();
    }

    public MViewPager getmVPager() {
        return mVPager;
    }

    private void clickEvent() {
        // While paging, both the dots and the fragment's moving title follow the page under the
        // scroll position.
        mVPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled reports the left-hand page index, so the dot can update before
                // the swipe settles.
                mAdapter.setCurentItem(i);
                resetTextViewValue();
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts the add-gateway guide with a device bean preset with name, type 1001 and supply
        // code.
        mContext.baseCliked(imGatewayAdd, new Action1() {
            @Override
            public void call(Object o) {
                // On Wi-Fi the flow skips to the second guide page with the preset bean; otherwise
                // it opens the first guide page.
                if (NetWorkUtil.isWifi(mContext)) {
                    AddDeviceBean bean = new AddDeviceBean();
                    bean.setDeviceName("天翼网关");
                    bean.setDeviceType("1001");
                    bean.setSupplyCode("TIANYI");
                    GatewayGuidActivity2.toThisPage(mContext, bean);
                } else {
                    GatewayGuidActivity1.toThisPage(mContext);
                }

            }
        });
    }

    /**
     * Mirrors the current page's SSID text into the fragment's moving view, or clears it when
     * there is no page.
     */
    public void resetTextViewValue() {
        tab1Fragment.getRealMoveView().setText(getMoveView() == null ? "" : (CharSequence) getMoveView().getText());
    }

    // moves the title view step by step towards its end position while the list scrolls
    public void moveTitleView(TextView tabTv, int i, int endTop) {
        // Nothing moves before addHeadView has run or while there are no gateways.
        if (mContext == null) {
            return;
        }
        if (dataLis == null || dataLis.size() == 0) {
            return;
        }
        int tempMarginTop;
        // i counts down from endTop as the header scrolls, so marginTop is the progress from 0 to
        // endTop.
        int marginTop = endTop - i;
        if (tabTv != null) {
            // Only the change since the previous call is applied, because the position is read
            // back from the view each time.
            tempMarginTop = marginTop - lastValue;
            // Total vertical travel: dp2px(105 - 32.5), i.e. 72.5dp in pixels.
            float sub = DensityUtil.dp2px(mContext, titleEndY - titleTopY);
            // Horizontal step is the gap between the view's centre at x = tx and the screen
            // centre, scaled by the fraction moved; e.g. endTop = 200 and a step of 50 moves a
            // quarter of that gap, and steps summing to 200 move all of it.
            float cur1X = (tx + tabTv.getWidth() / 2.0F
                    - sreenWith / 2.0F) * tempMarginTop
                    / ((endTop - (0)) * 1.f);
            lastValue = marginTop;
            // Same fraction applied to the vertical travel, so X and Y reach their ends together.
            float cur1Y = tabTv.getY() - sub * tempMarginTop / endTop;
            float cur1XX = tabTv.getX() - cur1X;
            if (getMoveView() != null) {
                getMoveView().setVisibility(View.INVISIBLE);
            }
            tabTv.setVisibility(View.VISIBLE);
            tabTv.setY(cur1Y);
            tabTv.setX(cur1XX);
        } else {
            // Without a title view the header state is restored immediately.
            resetMoveView(true);
            return;
        }
        lastTempMarginValue = i;
        // Reaching endTop restores the pager's SSID view and clears the progress for the next
        // pass.
        if (i == endTop) {
            resetMoveView(true);
        }
    }

    /**
     * Sets alpha on every leaf view under v, recursing into groups; any child tagged "zoom" is
     * skipped together with its subtree.
     */
    public void setTopViewAlp(float alp, ViewGroup v) {
        if (getMoveView() == null) {
            tvTitle.setAlpha(1f);
        } else {
            tvTitle.setAlpha(alp);
        }
        for (int i = 0; i < v.getChildCount(); i++) {
            // Tags are compared as strings, so an untagged child gives "null" and is processed.
            if (!TextUtils.equals("zoom", String.valueOf(v.getChildAt(i).getTag()))) {
                View ccb = v.getChildAt(i);
                if (ccb instanceof ViewGroup) {
                    setTopViewAlp(alp, (ViewGroup) ccb);
                } else {
                    ccb.setAlpha(alp);
                }
            }

        }
    }


    /**
     * Shows the pager's SSID view again and hides the fragment's copy; true also clears the scroll
     * progress.
     */
    public void resetMoveView(boolean isInitComing) {
        if (getMoveView() == null) {
            return;
        }
        if (isInitComing) {
            lastTempMarginValue = 0;
            lastValue = 0;
        }
        getMoveView().setVisibility(View.VISIBLE);
        tab1Fragment.getRealMoveView().setVisibility(View.GONE);
        // Parks the hidden copy at (tx, ty) so the next move starts from there.
        tab1Fragment.getRealMoveView().setY(ty);
        tab1Fragment.getRealMoveView().setX(tx);
    }

    /**
     * Returns the SSID view of the page currently shown, or null before updateUIWifi has built an
     * adapter or when there are no gateways.
     */
    public TextView getMoveView() {
        if (mAdapter == null) {
            return null;
        }
        List<VpItemView> list = mAdapter.getViewList();
        if (dataLis.size() == 0 || list == null || mAdapter == null) {
            return null;
        }
        return list.get(mVPager.getCurrentItem()).getTvSSID();
    }


    /**
     * Either way ends in initWetherData, which repeats the connectivity check, ignores the cache
     * when offline and shows a toast.
     */
    public void initData() {
        if (!NetWorkUtil.isNetworkConnected()) {
            initWetherData();
            return;
        }
        initWetherData();
    }

    public View getView() {
        return firstHeaderView;
    }

    /**
     * Only a result with retCode "000000" is cached under "weather" and redrawn; any other result
     * leaves the strip as it was.
     */
    public void updateUIAir(BaseBean<List<HomeDataBean>> bean) {
        if (TextUtils.equals("000000", bean.getRetCode())) {
            DataUtil.saveJavaBean(bean, "weather", mContext);
            initWetherData();
        }
    }

    /**
     * Only a result with retCode "000000" replaces the gateway list; a null data list leaves it
     * empty.
     */
    public void updateUIWifi(DeviceNewBean bean) {
        if (TextUtils.equals("000000", bean.getRetCode())) {
            dataLis.clear();
            if (bean.getData() != null) {
                dataLis.addAll(bean.getData());
            }
            // The adapter receives dataLis itself, so it reads the same list this class clears and
            // refills.
            mAdapter = new GatewayPagerAdapter(dataLis, dotLayout);
            mAdapter.fullData();
            // Highlights the first dot before the adapter is attached, matching the pager's first
            // page.
            mAdapter.setCurentItem(0);
            mVPager.setAdapter(mAdapter);
        }
    }

    /**
     * Uses the cached weather result when online and falls back to the placeholder strip when
     * offline or nothing is cached.
     */
    public void initWetherData(){
        Object temp = DataUtil.getJavaBean("weather", mContext);
        // Offline, the cache is discarded on purpose, so the strip shows placeholders rather than
        // stale values.
        if(!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.ShowToast_long(mContext, mContext.getString(R.string.empty_net_error));
            temp=null;
        }
        if (temp != null) {
            BaseBean<List<HomeDataBean>> bean = (BaseBean<List<HomeDataBean>>) temp;
            new AirInfoPagerAdapter(mContext, bean, vpAirInfo);
        } else {
            new AirInfoPagerAdapter(mContext, null, vpAirInfo);
        }
    }

    /**
     * Opens the gateway of the page on screen, only when the pager is visible and has gateways.
     */
    public void titleClicked() {
        if (getmVPager().getVisibility() == View.VISIBLE && dataLis.size() > 0) {
            Tab1PageUtil.toMachine(dataLis.get(mVPager.getCurrentItem()), mContext);
        }
    }

    /**
     * Pager adapter over views built up front by fullData; instantiateItem only attaches the
     * prebuilt page view, and the view doubles as the page key.
     */
    class GatewayPagerAdapter extends PagerAdapter {


        private final LinearLayout dotLayout;
        private List<VpItemView> viewList;
        private List<DeviceNewBean.DataBean> dataList;

        public GatewayPagerAdapter(List<DeviceNewBean.DataBean> dataList, LinearLayout dotLayout) {
            this.dotLayout = dotLayout;
            this.dataList = dataList;
            viewList = new ArrayList<>();
        }

        /**
         * Rebuilds all page views and dots from dataList; it must run before the adapter is
         * attached, since getCount reads viewList.
         */
        public void fullData() {
            dotLayout.removeAllViews();
            viewList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                DeviceNewBean.DataBean temp = dataList.get(i);
                VpItemView vpItemView = new VpItemView();
                (vpItemView.tvSSID).setText(temp.getWifiName());
                (vpItemView.nameGateway).setText(temp.getName());
                // Online gateways show their Wi-Fi name; offline ones show the status text
                // instead.
                if (TextUtils.equals(temp.getIsOnline(), "TRUE")) {
                    vpItemView.getIm_onlineStatusGataway().setBackgroundResource(R.drawable.m_new_icon_online_status_icon);
                    vpItemView.tvSSID.setText(temp.getWifiName());
                } else {
                    vpItemView.getIm_onlineStatusGataway().setBackgroundResource(R.drawable.m_new_icon_offline_status_icon);
                    vpItemView.tvSSID.setText(temp.getStatuContents());
                }
                // The share icon shows only for share type "1".
                vpItemView.getIm_shareStatusGateway().setVisibility(TextUtils.equals(
                        temp.getShareType()
                        , "1") ? View.VISIBLE : View.GONE);
                vpItemView.imGateway.setImageResource(R.drawable.new_gateway_pic_version_wifi);
                // Version "2.0" keeps the default picture; any other non-null version selects the
                // second picture.
                if (temp.getDeVersion() != null) {
                    vpItemView.imGateway.setImageResource(
                            TextUtils.equals(temp.getDeVersion()
                                    , "2.0") ? R.drawable.new_gateway_pic_version_wifi
                                    : R.drawable.gateway_guid_success);
                }

                // The click reads the pager's current item rather than i, so a click opens
                // whichever gateway is on screen.
                mContext.baseCliked(vpItemView.getVpItemView(), new Action1() {
                    @Override
                    public void call(Object o) {
                        Tab1PageUtil.toMachine(dataLis.get(mVPager.getCurrentItem()), mContext);
                    }
                });
                // Dots exist only with two or more gateways; with one, imDot stays null.
                if (dataList.size() > 1) {
                    View dot = mContext.getLayoutInflater().inflate(R.layout.dot, null);
                    vpItemView.setImDot((ImageView) dot.findViewById(R.id.imDot));
                    dotLayout.addView(dot);
                }
                viewList.add(vpItemView);
            }
            // The add-gateway entry is shown only when there are no gateways.
            llGatewayAdd.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
        }

        public List<VpItemView> getViewList() {
            return viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position).getVpItemView());
        }

        /**
         * Always returns the same prebuilt view for a position, which isViewFromObject matches by
         * identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position).getVpItemView());
            return viewList.get(position).getVpItemView();
        }


        /**
         * The selected dot gets 6dp padding and the others 7dp, so the selected drawable appears
         * larger.
         */
        public void setCurentItem(int position) {
            int picBig = com.zalvafen.smarthome.utils.DensityUtil.dip2px(mContext, 7);
            int picSmall = com.zalvafen.smarthome.utils.DensityUtil.dip2px(mContext, 6);
            // Returns here when there are no dots, because fullData only creates them for two or
            // more pages.
            if (viewList.size() <= 1) {
                return;
            }
            for (int i = 0; i < viewList.size(); i++) {
                ImageView tempDot = viewList.get(i).getImDot();
                if (position == i) {
                    tempDot.setImageResource(R.drawable.shape_round_white_all_bg_round);
                    tempDot.setPadding(picSmall, picSmall, picSmall, picSmall);
                } else {
                    tempDot.setImageResource(R.drawable.shape_circle_gray);
                    tempDot.setPadding(picBig, picBig, picBig, picBig);
                }
            }
        }
    }

    /**
     * Holds one inflated pager page and its views; the dot is attached later by fullData.
     */
    class VpItemView {
        private ImageView imDot;
        private View vpItemView;
        private View reGateway;
        private TextView tvSSID;
        private ImageView imGateway;
        private TextView nameGateway;
        private View im_onlineStatusGataway;
        private View im_shareStatusGateway;

        /**
         * Uses the outer mContext, so it can only be built after addHeadView.
         */
        public VpItemView() {
            vpItemView = LayoutInflater.from(mContext).inflate(R.layout.vpgateway_item, null);
            reGateway = vpItemView.findViewById(R.id.reGateway);
            tvSSID = (TextView) vpItemView.findViewById(R.id.ssidGateway);
            imGateway = (ImageView) vpItemView.findViewById(R.id.imGateway);
            nameGateway = (TextView) vpItemView.findViewById(R.id.nameGateway);
            im_onlineStatusGataway = vpItemView.findViewById(R.id.im_onlineStatusGataway);
            im_shareStatusGateway = vpItemView.findViewById(R.id.im_shareStatus);
        }

        public ImageView getImDot() {
            return imDot;
        }

        public void setImDot(ImageView imDot) {
            this.imDot = imDot;
        }

        public View getVpItemView() {
            return vpItemView;
        }

        public TextView getTvSSID() {
            return tvSSID;
        }

        public View getIm_onlineStatusGataway() {
            return im_onlineStatusGataway;
        }

        public View getIm_shareStatusGateway() {
            return im_shareStatusGateway;
        }
    }


    public View getpLoading() {
        return pLoading;
    }

}
