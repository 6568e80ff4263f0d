/*
 * Runs the home tab: a pull-to-refresh device list whose scrolling headers hold a title area, a
 * scene row and a filter bar, with a footer that fills the leftover screen height. A pull gesture
 * or a bind, unbind or list-refresh bus event goes through initData to a new presenter, and the
 * presenter's callbacks send results to the headers, the device rows and the footer. Scroll
 * callbacks keep tempMarginValue, the spring header's offset below the title bar. The title tap,
 * the title fade and the snap on finger release all read it. EventBus and the Aria downloader are
 * registered in initViews and unregistered in onDestroyView.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.cgs.utils.ToastUtil;
import com.talbetec.pluginlibrary.HtmlPluginUtil;
import com.talbetec.pluginlibrary.bean.EventBusDownload;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.base.DataUtil;
import com.zalvafen.smarthome.bean.HomeDataBean;
import com.zalvafen.smarthome.ui.htmlplugin.HtmlPluginWebViewActivity;
import com.zalvafen.smarthome.ui.main.activity.MainActivity;
import com.zalvafen.smarthome.ui.main.adapter.DevicesListAdapter;
import com.zalvafen.smarthome.ui.main.beans.MainTab1DeviceListBean;
import com.zalvafen.smarthome.ui.main.fragment.tab1.p.Tab1Presnter;
import com.zalvafen.smarthome.ui.main.fragment.tab1.v.Tab1View;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceMainpageActivity;
import com.zalvafen.smarthome.ui.sdkHaier.MessageActivity2;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusBindSuccess;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusDeviceListRefresh;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusUnBindSuccess;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.CuttleListView;
import com.zalvafen.smarthome.widget.ProgressLayout2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MainTab1Fragment extends BaseFragment implements Tab1View {

    private ImageView mAddBtn;
    private ImageView messageIm;
    private TextView tvTitle;
    private TextView realtvSSID;
    /** 最顶端标题栏View */
    private View realFilterView;
    /** 动画控制开关 */
    private boolean isSmooth = false;
    /** 是否吸顶操作 */
    private boolean isStickyTop = false;
    /** 控制吸顶BarView的位置 */
    private int filterViewPosition = 2;
    /** listview 是否闲置中 */
    private boolean isScrollIdle = true;
    /** 第一个ListView的headView底部和顶部的偏移值 */
    private int filterViewTopMargin;

    /** 设备列表数据 */
    private List<MainTab1DeviceListBean> mDevicesList = new ArrayList<>();

    /** 设备列Adapter */
    private DevicesListAdapter deviceAdapter;
    /** 主Activity */
    private MainActivity mContext;
    /** 第一个HeaderView */
    private FirstHeaderView firstHeaderView;
    /** 第2个HeaderView */
    private SecondHeaderView secondHeaderView;
    /** 最后一个FooterView */
    private Tab1FooterView temFooterView;
    /** 第一个HeaderView弹簧view */
    private View springHeaderView;
    /** 第3个HeaderView高度值(WiFi名) */
    private int header3ViewHeight;

    /** 标题栏高度值 */
    private int titleViewHeight;
    /** 屏幕高度值 */
    private int sreenHeight;

    /** 控制器 */
    private Tab1PageUtil tab1Util;
    /** 是否已经懒加载 */
    private boolean hasLazyLoad = false;

    /** 第一个listView item 距离顶部部距离值 */
    private int tempMarginValue = 10000;
    /**
     * Sentinel for tempMarginValue meaning no scroll offset has been measured yet; the title tap
     * and the release snap do nothing while the value still equals it.
     */
    private static final int defaultTempValue = 10000;
    /** listview刷新 */
    private TwinklingRefreshLayout refreshLayout;

    private CuttleListView deviceListView;

    private View imTitle;

    private View redDot;

    /**
     * Created on the first progress event and set back to null when a download completes, so each
     * download gets its own dialog.
     */
    private CustomDialog downLoadDlg;

    @Override
    protected void lazyLoad() {
        if (hasLazyLoad) return;
        hasLazyLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the tab1Util.onResume call in initViews, and the two unregister calls pair
        // with the registrations there, so a rebuilt view does not receive every event twice.
        tab1Util.onPause();
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume from CommandConstant.user, which must be non-null by the time
        // this tab resumes.
        tvTitle.setText(CommandConstant.user.getNickName() + "，欢迎回家");
        // The unread-message flag is owned by the activity; this only mirrors it.
        showMsgRedDot(mContext.msgisShow);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_maintab1_page;
    }

    @Override
    public void initViews(View rootView) {
        // Unregistered in onDestroyView: the pager destroys and rebuilds this view as tabs change.
        EventBus.getDefault().register(this);

        // The cast throws unless the host activity is a MainActivity; later code reads its
        // msgisShow and shapeLoadingDialog fields.
        mContext = (MainActivity) getActivity();
        // Full display height in pixels, later used to size the footer so that short lists still
        // fill the screen.
        sreenHeight = mContext.getWindowManager().getDefaultDisplay().getHeight();
        titleViewHeight = getResources().getDimensionPixelSize(R.dimen.maintab1_title_h);
        header3ViewHeight = getResources().getDimensionPixelSize(R.dimen.maintab1_listview_header_3rd_h);

        tab1Util = Tab1PageUtil.getInstance(mContext, this);
        tab1Util.initDeviceInteractive();
        mAddBtn = (ImageView) rootView.findViewById(R.id.control);
        imTitle = rootView.findViewById(R.id.imTitle);
        messageIm = (ImageView) rootView.findViewById(R.id.messageIm);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        realFilterView = rootView.findViewById(R.id.realFilterView);
        realtvSSID = (TextView) rootView.findViewById(R.id.realtvSSID);
        redDot = rootView.findViewById(R.id.redDot);
        // Must follow the lookup of realFilterView, because initListView hides it.
        initListView(rootView);
        tab1Util.onResume();
        // Shows the refresh header; the listener set in clickEvents turns a refresh into
        // reload(null), which fetches all the data.
        refreshLayout.startRefresh();
        Aria.download(this).register();
    }

    /**
     * Headers are added in a fixed order: the first header object, then the second, then the
     * filter bar. onListScroll finds the filter bar at list position filterViewPosition, so
     * reordering them breaks the sticky bar. Headers and the footer are added before setAdapter,
     * which older Android versions require.
     */
    private void initListView(View rootView) {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        //设置弹簧控件
        ProgressLayout2 layout = new ProgressLayout2(this);
        refreshLayout.setHeaderView(layout);
        //关闭越界效果
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        deviceListView = (CuttleListView) rootView.findViewById(R.id.listView);
        firstHeaderView = new FirstHeaderView();
        firstHeaderView.addHeadView(this, deviceListView);
        // The list keeps the refresh layout so that onNetworkCompleted can end the refresh through
        // it.
        deviceListView.setRefreshLaout(refreshLayout);
        secondHeaderView = new SecondHeaderView();
        secondHeaderView.addHeadView(this, deviceListView);
        View filterView = getLayoutInflater().inflate(R.layout.tab_fiterview, null);
        deviceListView.addHeaderView(filterView);
        // The sticky copy of the filter bar starts hidden; onListScroll shows it once the in-list
        // copy passes under the title bar.
        realFilterView.setVisibility(View.GONE);
        temFooterView = new Tab1FooterView();
        temFooterView.addFooterView(this, deviceListView);
        // updateUI clears and refills mDevicesList and then notifies this adapter, so the field is
        // never reassigned.
        deviceAdapter = new DevicesListAdapter(mDevicesList, this);
        deviceListView.setAdapter(deviceAdapter);
    }

    public TextView getRealMoveView() {
        return realtvSSID;
    }

    public TextView getTitleTextView() {
        return tvTitle;
    }

    /**
     * Only a Boolean true clears the saved "weather" bean and reloads the header's weather. Null,
     * which every caller in this class passes, skips that step. Each call then builds a fresh
     * presenter and requests the data again.
     */
    private void initData(Object obj) {
        if (obj instanceof Boolean && (boolean) obj) {
            DataUtil.saveJavaBean(null, "weather", mContext);
            firstHeaderView.initWetherData();
        }
        tab1Presenter = new Tab1Presnter(this);
        tab1Presenter.getData(mContext);
    }

    private Tab1Presnter tab1Presenter;

    @Override
    public void clickEvents() {
        mContext.baseCliked(tvTitle, new Action1() {
            @Override
            public void call(Object o) {
                // Acts only after a scroll has replaced the sentinel and while the spring header
                // sits at or above the title bar's bottom. For example, an offset of -30 calls
                // titleClicked, while an offset of 50 does nothing.
                if (tempMarginValue != defaultTempValue) if (tempMarginValue <= 0) {
                    firstHeaderView.titleClicked();
                }
            }
        });
        mContext.baseCliked(mAddBtn, new Action1() {
            @Override
            public void call(Object o) {
                DialogUtil.initPopuWindow(mContext);
            }
        });

        mContext.baseCliked(messageIm, new Action1() {
            @Override
            public void call(Object o) {
                Intent intent = new Intent(getActivity(), MessageActivity2.class);
                startActivity(intent);
            }
        });
        //事件分配，点击添加设备按钮或之前添加好的设备
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                // Adapter positions count the header views first, so they are subtracted to index
                // mDevicesList. With 3 headers, tapping position 3 selects device 0.
                int position = position1 - deviceListView.getHeaderViewsCount();

                // Stored before the negative check, so tapping a header leaves a negative value
                // and a later download completion is ignored.
                clickedItem = position;

                if (position < 0) {
                    return;
                }
                // "add" marks the synthetic last row that updateUI appends after the real devices.
                if ((TextUtils.equals(mDevicesList.get(position).getDevice().getSupplyCode(), "add"))) {//添加设备
                    Intent intent = new Intent(mContext, AddDeviceMainpageActivity.class);
                    mContext.startActivity(intent);
                } else {//控制单个设备
                    Tab1PageUtil.toMachine(mDevicesList.get(position).getDevice(), mContext);
                }
            }
        });

        deviceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // onListScroll skips its work while the list is idle, so only touch and fling
                // scrolling move the sticky bar and the title.
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            /**
             * Callback method to be invoked when the list or grid has been scrolled. This will be
             * called after the scroll has completed
             *
             * @param view             The view whose scroll state is being reported
             * @param firstVisibleItem the index of the first visible cell (ignore if visibleItemCount ==
             *                         0)
             * @param visibleItemCount the number of visible cells
             * @param totalItemCount   the number of items in the list adaptor
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScroll(view, firstVisibleItem);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                reload(null);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }
        });

        deviceListView.setOnActionUpCallBack(new CuttleListView.OnActionUpCallBack() {
            @Override
            public void onActionUp() {

                // Posted so the snap runs after the current touch event has been handled.
                deviceListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tempMarginValue == defaultTempValue) return;
                        // A non-negative offset means part of the first header is still showing
                        // below the title bar, so that header is snapped. A negative offset means
                        // the list has scrolled into the second header.
                        int firstCloseHeight = firstHeaderView.getHeight() - titleViewHeight;
                        int secondHeight = secondHeaderView.getHeight();
                        if (tempMarginValue >= 0) {
                            closeView1(firstCloseHeight, tempMarginValue);
                        } else {
                            closeView2(secondHeight, tempMarginValue);
                        }
                    }
                });
            }
        });
    }

    /**
     * distance is how far the spring header's top sits above the title bar; a release beyond the
     * second header's height is left alone. With height 300, an offset of -120 gives a distance of
     * 120, which is more than 100, so smoothScrollBy(180) hides the rest of the header. An offset
     * of -60 gives smoothScrollBy(-60), which scrolls back to reveal it.
     */
    private void closeView2(int height, int tempMarginValue) {
        int distance = 0 - tempMarginValue;
        if (height < distance) return;
        if (distance > (height / 3.0f)) {
            deviceListView.smoothScrollBy(height + tempMarginValue, 500);
        } else {
            deviceListView.smoothScrollBy(tempMarginValue, 500);
        }
    }

    private View itemHeaderFilterView;

    /**
     * Past 62.5% of the collapsible height the header reopens fully; below that it collapses to
     * the title bar. With height 400, an offset of 300 scrolls by -100, making the offset 400
     * (fully open). An offset of 100 scrolls by 100, making the offset 0.
     */
    private void closeView1(int height, int tempMarginValue) {
        if (tempMarginValue > (height / 1.6f)) {
            deviceListView.smoothScrollBy(tempMarginValue - height, 600);

        } else {
            deviceListView.smoothScrollBy(tempMarginValue, 600);
        }
    }

    private void onListScroll(AbsListView view, int firstVisibleItem) {
        if (isScrollIdle) return;
        if (springHeaderView == null) {
            // Child 1 is cached on the first non-idle scroll and used from then on as the spring
            // header.
            springHeaderView = view.getChildAt(1);
        }
        if (itemHeaderFilterView == null) {
            // The child index is the filter bar's adapter position minus the first visible
            // position; the view is cached once it is found.
            itemHeaderFilterView = view.getChildAt(filterViewPosition - firstVisibleItem);
        }
        if (itemHeaderFilterView != null) {
            filterViewTopMargin = itemHeaderFilterView.getTop();
        }

        // The sticky bar stays hidden while the in-list filter bar is still below the title bar
        // and has not scrolled past. With a title height of 150 and the first visible position 0,
        // a bar top of 200 hides the sticky copy and a top of 140 shows it.
        if ((filterViewTopMargin > titleViewHeight) && (firstVisibleItem <= filterViewPosition)) {
            isStickyTop = false;
            realFilterView.setVisibility(View.GONE);
        } else {
            isStickyTop = true;
            realFilterView.setVisibility(View.VISIBLE);
        }
        if (isSmooth && isStickyTop) {
            isSmooth = false;
        }
        //这是滚动到顶部第1个头布局的距离（弹簧view)
        if (springHeaderView != null) {
            // Tells the first header whether the spring header's top is above that header's own
            // height.
            if (springHeaderView.getTop() < firstHeaderView.getHeight()) {
                firstHeaderView.setNoScroll(true);
            } else {
                firstHeaderView.setNoScroll(false);
            }
            handleTitleBarColorEvaluate(springHeaderView.getTop());
        }
    }

    /**
     * 随着滑动值的改变去改变字体和背景色的alf
     *
     * @param currentDistance
     */
    private void handleTitleBarColorEvaluate(int currentDistance) {
        // The offset is clamped to the range 0 to alpMax before the title text moves. With alpMax
        // 400, an offset of 500 becomes 400, -20 becomes 0, and 150 stays 150.
        tempMarginValue = currentDistance - titleViewHeight;
        int alpMax = firstHeaderView.getHeight() - titleViewHeight;
        setTitleAlf(alpMax);
        if ((tempMarginValue <= alpMax) && (tempMarginValue >= 0)) {
            firstHeaderView.moveTitleView(realtvSSID, tempMarginValue, alpMax);
        } else if (tempMarginValue > alpMax) {
            firstHeaderView.moveTitleView(realtvSSID, alpMax, alpMax);
        } else if (tempMarginValue < 0) {
            firstHeaderView.moveTitleView(realtvSSID, 0, alpMax);
        }
    }

    /**
     * 根据滑动距离设置标题栏透明度
     *
     * @param alpMax 最大滑动距离
     */
    private void setTitleAlf(int alpMax) {
        // The title image appears only once the first header has collapsed to the title bar.
        imTitle.setVisibility(tempMarginValue <= 0 ? View.VISIBLE : View.GONE);
        float alf;
        // alf is floored at 0, so the alpha passed as 1 - alf equals offset/alpMax capped at 1.
        // With an offset of 100 and alpMax 400, alf is 0.75 and 0.25 is passed.
        alf = 1 - (tempMarginValue * 1.0f) / alpMax;
        if (alf < 0) alf = 0;
        firstHeaderView.setTopViewAlp(1 - alf, (ViewGroup) firstHeaderView.getView());
    }

    private void notifyDeviceData(boolean isFaild, String result) {
        // A failure while devices are already shown only raises a toast, keeping the old rows and
        // footer. A success, or a failure with an empty list, refreshes the rows, rebuilds the
        // footer with the message and then calls tab1Util.updateItemFromWeb.
        if (isFaild && mDevicesList != null && mDevicesList.size() > 0) {
            ToastUtil.ShowToast_long(mContext, result);
        } else {
            deviceAdapter.notifyDataSetChanged();
            upgradeFooterViewLayoutParams(isFaild, result);
            tab1Util.updateItemFromWeb();
        }
    }

    private void updateUI(DeviceNewBean bean) {
        // The list is cleared first, so a non-"000000" code or an empty data list leaves no rows
        // and the footer shows its empty state.
        mDevicesList.clear();
        if (TextUtils.equals("000000", bean.getRetCode())) {
            List<DeviceNewBean.DataBean> data = bean.getData();
            if (data != null && data.size() > 0) {
                // The add row is appended to the response's own list, and only when that list has
                // devices; with no devices the footer button offers adding instead.
                DeviceNewBean.DataBean bean1 = new DeviceNewBean.DataBean();
                bean1.setName("点击添加设备");
                bean1.setSupplyCode("add");
                data.add(bean1);
                for (int i = 0; i < data.size(); i++) {
                    DeviceNewBean.DataBean newBean = data.get(i);
                    MainTab1DeviceListBean deviceListBean = new MainTab1DeviceListBean();
                    deviceListBean.setDevice(newBean);
                    mDevicesList.add(deviceListBean);
                }
            }
        }
        // With isFaild false the footer sets its text to empty, so this message is not displayed.
        notifyDeviceData(false, "请点击右上角添加设备!");
    }

    public DevicesListAdapter getDeviceAdapter() {
        return deviceAdapter;
    }

    public List<MainTab1DeviceListBean> getDeviceListData() {
        return mDevicesList;
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFaild(String result) {
        // Both outcomes of the device-list request end in onNetworkCompleted; the other success
        // callbacks leave the loading indicators alone.
        notifyDeviceData(true, result);
        onNetworkCompleted();
    }

    @Override
    public void onLoading() {
        // onNetworkCompleted undoes both indicators shown here and also ends the pull refresh.
        mContext.shapeLoadingDialog.show();
        firstHeaderView.getpLoading().setVisibility(View.VISIBLE);
    }

    @Override
    public void onHomeDataSuccess(BaseBean<List<HomeDataBean>> bean) {
        firstHeaderView.updateUIAir(bean);
    }

    @Override
    public void onWifiDataSuccess(DeviceNewBean bean) {
        firstHeaderView.updateUIWifi(bean);
    }

    @Override
    public void onDeviceListSuccess(DeviceNewBean bean) {
        updateUI(bean);
        onNetworkCompleted();
    }

    @Override
    public void onSceneListSuccess(BaseBean<List<ScenceBean>> bean) {
        secondHeaderView.updateUI(bean);
    }

    public void onNetworkCompleted() {
        mContext.shapeLoadingDialog.dismiss();
        firstHeaderView.getpLoading().setVisibility(View.GONE);
        deviceListView.getRefreshLaout().onFinishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The bind, unbind and list-refresh events all reload on the main thread without clearing the
     * weather.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusBindSuccess event) {
        if (event != null) {
            initData(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUnBindSuccess event) {
        if (event != null) {
            initData(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusDeviceListRefresh event) {
        if (event != null) {
            initData(null);
        }
    }

    /**
     * Pass Boolean.TRUE to also reset the cached weather; any other value only reloads.
     */
    public void reload(Object obj) {
        initData(obj);
    }

    /**
     * 动态更新最后的FooterView高度，去填补listview由于条目少而带来的空余高度
     *
     * @param isFaild
     * @param result
     */
    private void upgradeFooterViewLayoutParams(boolean isFaild, String result) {
        // Hands the heights measured in initViews to the footer, which subtracts them from the
        // screen height.
        temFooterView.upgradeFooterViewLayoutParams(sreenHeight, titleViewHeight, header3ViewHeight, isFaild, result);
    }

    /**
     * 重置界面的UI
     */
    public void reset() {
        firstHeaderView.resetMoveView(true);
        firstHeaderView.getpLoading().setVisibility(View.GONE);
    }

    public static String getIndex() {
        return "0";
    }

    public void showMsgRedDot(boolean isShow) {
        // Exceptions are swallowed, for example when redDot is still null because initViews has
        // not run.
        try {
            redDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Index into mDevicesList of the last tapped row, or -1 before any tap; a finished download is
     * matched against it.
     */
    int clickedItem = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadListener(EventBusDownload event) {
        if (event != null) {
            // Status 0 updates the progress bar and status 1 means the download has finished;
            // other statuses are ignored.
            if (event.status == 0) {
                if (downLoadDlg == null) {
                    downLoadDlg = DialogUtil.showDownloadDlg(mContext);
                }
                ProgressBar progressBar = (ProgressBar) downLoadDlg.findViewById(R.id.downloadrogress);
                progressBar.setProgress(event.progress);

            } else if (event.status == 1) {
                if (downLoadDlg != null) downLoadDlg.dismiss();
                downLoadDlg = null;
                // The list may have been refilled since the tap, so the index is bounds-checked.
                if (clickedItem < 0 || clickedItem >= mDevicesList.size()) return;
                DeviceNewBean.DataBean bean = mDevicesList.get(clickedItem).getDevice();
                // The plugin is unzipped and opened in the web view only when the finished URL
                // equals the tapped device's plugin URL.
                if (TextUtils.equals(bean.getPluginZipUrl(), event.downloadUrl)) {// 确保是同一个

                    HtmlPluginUtil.unZip(mContext, bean, new HtmlPluginUtil.JumpToPageInterface() {
                        @Override
                        public void onJumpToPage(Context context, String url, Object obj) {
                            HtmlPluginWebViewActivity.loadUrl(context, url, (DeviceNewBean.DataBean) obj);
                        }
                    });
                }
            }
        }
    }
}
