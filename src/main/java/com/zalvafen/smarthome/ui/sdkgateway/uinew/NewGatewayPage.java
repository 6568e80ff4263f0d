/*
 * Shows a gateway device's status screen. initViews reads the deviceItem extra, binds the views
 * and runs initData, which asks GatewayDeviceManager for the status through a main-looper Handler.
 * A status of 1 runs getData, which sends two independent requests: getDevInfo fills dataBean and
 * the Wi-Fi views, and checkIfsurportElink shows either the e-Link row or a retry row.
 * Pull-to-refresh repeats initData, while reload runs getData directly. Each e-Link outcome then
 * calls showNextTipView, which shows a three-step guide until a stored flag is set.
 */
package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.activity.DeviceOfflineActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkgateway.GatewayDeviceManager;
import com.zalvafen.smarthome.ui.sdkgateway.StatusBean;
import com.zalvafen.smarthome.ui.sdkgateway.ui.GatewayDeviceSumActivity;
import com.zalvafen.smarthome.ui.sdkgateway.ui.GatewayVersionInfoActivity;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosStepCenterCallback;
import zhy.com.highlight.position.OnTopPosStepCenterCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

public class NewGatewayPage extends BaseDevicePage {

    private ImageButton right_title;
    private TextView tv_deviceNum;
    private TextView tv_WifiName;
    private TextView tv_elink_deviceNum;
    private View re_wifi;
    private View re_linked;
    private View re_elink;
    private View reElinkWarm;
    private NewGatewayPage mContext;
    /**
     * Last status payload from getDevInfo. It stays null until the first successful reply, which
     * is why the e-Link row click checks it.
     */
    private StatusBean.DataBean dataBean;
    private GatewayDeviceManager mGatewayDeviceManager;
    private DeviceNewBean.DataBean deviceItem;
    private TextView tv_WifiStatus;
    private TextView tv_elink_status;
    private ImageView device_status_image;
    /**
     * Status texts chosen by setData: the first for device version "1.0", the second for any other
     * version, and the closed text whenever wifiEnable is "0".
     */
    public static final String wifiStatusOpen1 = "Wi-Fi已开启";
    public static final String wifiStatusOpen2 = "2.4G和5G双频Wi-Fi已开启";
    public static final String wifiStatusClosed = "Wi-Fi已关闭";
    private TwinklingRefreshLayout refreshLayout;
    private HighLight mHightLight;
    /**
     * Set once the guide steps are added, so a later layout callback does not add and show them
     * again.
     */
    boolean guidViewAdd = false;

    @Override
    protected void initViews() {
        mContext = this;
        // deviceItem must be in the intent. initTitle, both requests and the click targets read it
        // without a null check.
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        mGatewayDeviceManager = GatewayDeviceManager.get(deviceItem, mContext);

        device_status_image = (ImageView) findViewById(R.id.device_status_image);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.device_management_root_layout);
        re_wifi = findViewById(R.id.re_wifi);
        re_linked = findViewById(R.id.re_linked);
        re_elink = findViewById(R.id.re_elink);
        reElinkWarm = findViewById(R.id.reElinkWarm);
        tv_WifiName = (TextView) findViewById(R.id.tv_WifiName);
        tv_deviceNum = (TextView) findViewById(R.id.tv_deviceNum);
        tv_elink_deviceNum = (TextView) findViewById(R.id.tv_elink_deviceNum);
        tv_WifiStatus = (TextView) findViewById(R.id.tv_WifiStatus);
        tv_elink_status = (TextView) findViewById(R.id.tv_elink_status);
        // deviceItem and every view are assigned before initData runs, because its callbacks and
        // the title use them.
        initTitle();
        setupListView();
        initData();
    }

    private void setupListView() {
        ProgressLayout headerView = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(headerView);
        // Load-more is disabled, so the pull-down, which reruns initData, is the only refresh
        // path.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }

        });
    }

    private void initData() {
        mContext.shapeLoadingDialog.show();
        // The Handler is bound to the main looper, so handleMessage can touch views whatever
        // thread getStatus replies on.
        mGatewayDeviceManager.getStatus(new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                mContext.shapeLoadingDialog.dismiss();
                // For what == 1 the refresh is left running; getDevInfo stops it on success,
                // failure or no network. Any what other than 0 or 1 only stops the refresh.
                if (message.what != 1) {
                    refreshLayout.onFinishRefresh();
                }
                switch (message.what) {
                    case 0:
                        DeviceOfflineActivity.toPageForRusult(mContext, deviceItem);
                        break;
                    case 1:
                        getData();
                        break;
                }
            }
        });
    }


    private void getDevInfo() {
        // With no network the refresh is stopped here, because no request callback will run to
        // stop it.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            refreshLayout.onFinishRefresh();
            return;
        }

        String userId = "" + CommandConstant.user.getUserId();
        BaseParams baseParams = new BaseParams();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("mac", deviceItem.getMac());
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("OperateID", "GET_DEVICE_DETAIL");
        baseParams.setParam(params);
        mContext.shapeLoadingDialog.show();
        Subscription subscription = RetrofitManager
                .getInstance()
                .createService()
                .getGateway(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<StatusBean>(mContext) {

                    @Override
                    public void onSuccess(StatusBean o) {
                        // Only retCode "000000" counts as success. Any other code, like a
                        // transport failure, opens the offline page.
                        if (TextUtils.equals(o.getRetCode(), "000000")) {
                            dataBean = o.getData();
                            setData();
                        } else {
                            DeviceOfflineActivity.toPageForRusult(mContext, deviceItem);
                        }
                        refreshLayout.onFinishRefresh();
                    }


                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                        refreshLayout.onFinishRefresh();
                        ToastUtil.ShowToast_long(mContext, msg);
                        DeviceOfflineActivity.toPageForRusult(mContext, deviceItem);

                    }


                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }


                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscription);
    }


    private void setData() {
        tv_deviceNum.setText(dataBean.getDeviceNum());
        // Only the first Wi-Fi entry is used. A missing or empty list, or a null first entry, leaves
        // the name, image and status text as they were. The device count is still updated, because
        // it is set before the check.
        if (dataBean.getWifiInfo() == null || dataBean.getWifiInfo().isEmpty()) {
            return;
        }
        StatusBean.DataBean.WifiInfoBean wifiInfoBean = dataBean.getWifiInfo().get(0);
        if (wifiInfoBean == null) {
            return;
        }

        tv_WifiName.setText(wifiInfoBean.getWifiName());

        // The version must equal "1.0" exactly to pick new_gateway_pic_wg. "1", null or "2.0" all
        // use the other image.
        device_status_image.setImageResource(TextUtils.equals("1.0", dataBean.getDeviceVersion()) ?
                R.drawable.new_gateway_pic_wg : R.drawable.new_page_pic_wifi_20);
        // The version is written back into deviceItem, so pages later opened with deviceItem
        // receive it.
        deviceItem.setDeVersion(dataBean.getDeviceVersion());
        if (TextUtils.equals("1.0", dataBean.getDeviceVersion())) {
            // Only wifiEnable "0" means closed. For example, version "2.0" with wifiEnable "1" or
            // null shows the dual-band open text.
            tv_WifiStatus.setText(TextUtils.equals("0", wifiInfoBean.getWifiEnable()) ? wifiStatusClosed : wifiStatusOpen1);
        } else {
            tv_WifiStatus.setText(TextUtils.equals("0", wifiInfoBean.getWifiEnable()) ? wifiStatusClosed : wifiStatusOpen2);
        }
    }


    //判断网关是否支持e-link功能
    private void checkIfsurportElink() {
        // Unlike getDevInfo, this path never stops the pull-down refresh. getDevInfo, run just
        // before it in getData, does that.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }

        String userId = "" + CommandConstant.user.getUserId();
        BaseParams baseParams = new BaseParams();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("mac", deviceItem.getMac());
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("OperateID", "LIST_PLUGIN");
        baseParams.setParam(params);
        mContext.shapeLoadingDialog.show();
        Subscription subscription = RetrofitManager
                .getInstance()
                .createService()
                .ifSurportElink(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<SurportElinkBean>(mContext) {

                    @Override
                    public void onSuccess(SurportElinkBean o) {
                        // Success hands the data to setElinkBtnStatus. An error code or a failure
                        // hides the e-Link row and shows the warning row, whose click retries this
                        // request.
                        if (TextUtils.equals(o.getRetCode(), "000000")) {
                            setElinkBtnStatus(o.getData());
                        } else {
                            reElinkWarm.setVisibility(View.VISIBLE);
                            re_elink.setVisibility(View.GONE);
                            ToastUtil.ShowToast_long(mContext, "" + o.getRetMsg());
                            //显示下一个提示
                            showNextTipView();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                        reElinkWarm.setVisibility(View.VISIBLE);
                        re_elink.setVisibility(View.GONE);
                        //显示下一个提示
                        showNextTipView();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscription);
    }

    private void setElinkBtnStatus(SurportElinkBean.DataBean data) {
        reElinkWarm.setVisibility(View.GONE);
        // isElink "1" shows the e-Link row. Any other value hides it, yet the count and status
        // texts below are still filled.
        re_elink.setVisibility(TextUtils.equals("1", data.getIsElink()) ? View.VISIBLE : View.GONE);
        tv_elink_deviceNum.setText(data.getDevNum());
        // Only sameSwitch "1" shows on; anything else, including null, shows off.
        tv_elink_status.setText(TextUtils.equals("1", data.getSameSwitch()) ? "e-Link开启" : "e-Link关闭");
        // Every outcome of the e-Link check reaches showNextTipView, so the guide is offered after
        // the e-Link row has its final visibility.
        showNextTipView();
    }


    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // 0x00000000 is ARGB with zero alpha, so the toolbar is fully transparent.
        toolbar.setBackgroundColor(0x00000000);
        TextView mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // An empty or null device name falls back to the default gateway title.
        mToolbarTitle.setText(TextUtils.isEmpty(deviceItem.getName()) ? "天翼网关" : deviceItem.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        right_title = (ImageButton) findViewById(R.id.btn_right);
        right_title.setVisibility(View.VISIBLE);
        right_title.setImageResource(R.drawable.getaway_icon_more);
    }

    @Override
    protected void clickEvents() {
        // The warning row is visible only after a failed e-Link check, so tapping it reruns just
        // that check.
        baseCliked(reElinkWarm, new Action1() {
            @Override
            public void call(Object o) {
                //重新检测e-link功能是否开启
                checkIfsurportElink();
            }
        });
        baseCliked(right_title, new Action1() {
            @Override
            public void call(Object o) {
                mGatewayDeviceManager.initMachineDialog();
            }
        });

        baseCliked(device_status_image, new Action1() {
            @Override
            public void call(Object o) {
                GatewayVersionInfoActivity.toThisPage(deviceItem, mContext);
            }
        });

        baseCliked(re_wifi, new Action1() {
            @Override
            public void call(Object o) {
                NewGatewaySettingActivity.toThisPage(deviceItem, mContext);
            }
        });

        baseCliked(re_linked, new Action1() {
            @Override
            public void call(Object o) {
                GatewayDeviceSumActivity.toThisPage(deviceItem, mContext);
            }
        });

        baseCliked(re_elink, new Action1() {
            @Override
            public void call(Object o) {
                if (dataBean == null) {
                    return;
                }
                // The Wi-Fi name is read from the on-screen text. It is what setData last wrote,
                // or the layout's initial text if setData returned early.
                NewGatewayPageElinkPage.toPage(mContext, deviceItem, tv_WifiName.getText().toString(), dataBean.getDeviceVersion());
            }
        });

    }

    @Override
    protected void reload() {
        // Skips the status check in initData and sends both requests directly.
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_gateway_page;
    }

    private void getData() {
        getDevInfo();
        // The two requests run independently, and their replies can arrive in either order.
        checkIfsurportElink();
    }

    public void showNextTipView() {
        // The flag is keyed by the runtime class name. Once it is true, this method returns at
        // once.
        boolean isFrist = SPUtil.getInstance().getBoolean(getClass().getName(), false);
        if (isFrist) {
            return;
        }
        // Highlights are added only in the layout callback, after the R.id.lay anchor is laid out.
        // autoRemove(false) keeps the overlay up between taps, and enableNext steps through the
        // highlights one at a time.
        mHightLight = new HighLight(mContext).anchor(findViewById(R.id.lay))
                .autoRemove(false).enableNext().
                        setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                            @Override
                            public void onLayouted() {
                                if (!guidViewAdd) {
                                    // Three steps in order: the re_m area, then the status image
                                    // with a circular light, then the e-Link row with its tip
                                    // placed above it.
                                    mHightLight.addHighLight(R.id.re_m, R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new RectLightShape(),
                                            "欢迎使用新版翼家网关功能！此处显示家庭Wi-Fi与连接设备数点击查看详情哦！")
                                            .addHighLight(R.id.device_status_image, R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new CircleLightShape(),
                                                    "现在点击图标可以方便地查看网关状态啦！")
                                            .addHighLight(R.id.re_elink, R.layout.info_gravity, new OnTopPosStepCenterCallback(5), new RectLightShape(),
                                                    "支持e-Link功能的网关，现在可以方便的进行下挂路由器控制啦！");
                                    mHightLight.show();
                                    guidViewAdd = true;
                                    // The flag is stored as soon as the guide is shown, not when
                                    // the user finishes it, so leaving partway still stops it from
                                    // appearing again.
                                    SPUtil.getInstance().putBoolean(NewGatewayPage.this.getClass().getName(), true);
                                }
                            }
                        }).setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Each tap advances to the next highlight.
                        mHightLight.next();
                    }
                });
    }
}
