/*
 * Helper for the main device tab. It refreshes each listed device's status from the server, starts
 * the appliance SDK and its device listener, opens the right control screen for a tapped device,
 * and passes refresh requests over RxBus. Refreshes go through a bus tag: notifyRefresh posts to
 * actionDevilistChaged, and the subscriber set up in onResume calls the fragment's reload, so a
 * post only takes effect between onResume and onPause. Status responses are written straight into
 * the DeviceNewBean.DataBean objects held in the fragment's list, and then that row is redrawn
 * through the adapter. The static members toMachine, notifyRefresh and getTotalHeightofListView
 * need no instance.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.talbetec.pluginlibrary.HtmlPluginUtil;
import com.talbetec.pluginlibrary.bean.BindRecordBean;
import com.talbetec.pluginlibrary.utils.BindRecordDao;
import com.zalvafen.smarthome.base.AppInfo;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseApplication;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.equipment.AirConditionerOpActivity;
import com.zalvafen.smarthome.ui.equipment.WaterHeaterActivity;
import com.zalvafen.smarthome.ui.htmlplugin.HtmlPluginWebViewActivity;
import com.zalvafen.smarthome.ui.main.activity.DeviceInitPage;
import com.zalvafen.smarthome.ui.main.beans.MainTab1DeviceListBean;
import com.zalvafen.smarthome.ui.sdkHaier.CleanRobotActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceStatusNewBean;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirCheckActivity;
import com.zalvafen.smarthome.ui.sdkdy.DyInfoPage;
import com.zalvafen.smarthome.ui.sdkgateway.uinew.NewGatewayPage;
import com.zalvafen.smarthome.ui.sdkqlive.QLiveVideoPlayerActivity;
import com.zalvafen.smarthome.ui.sdkyj.WaterPurifierActivity;
import com.zalvafen.smarthome.ui.sdn.device.DeviceManagementActivity;
import com.zalvafen.smarthome.ui.smokeSensor.activity.SmokeSensorActivity;
import com.zalvafen.smarthome.ui.tracker.activity.TrackerActivity;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Tab1PageUtil {
    /**
     * Each call builds a new object bound to the given activity and fragment, so the caller keeps
     * the returned object and calls onResume and onPause on that same one.
     */
    public static synchronized Tab1PageUtil getInstance(BaseActivity context, MainTab1Fragment tab1) {
        return new Tab1PageUtil(context, tab1);
    }

    /**
     * Unregisters both bus listeners with the observables stored by the latest onResume, because
     * RxBus needs the same observable back to remove a subscription.
     */
    public void onPause() {
        RxBus.get().unregister(actionNoAccess, mObservable1);
        RxBus.get().unregister(actionDevilistChaged, mObservable2);

    }


    /**
     * Subscribes the no-access listener and the list-changed listener; onPause undoes this.
     */
    public void onResume() {
        registerDeiceStatuChangeListener();

    }

    /**
     * Kept only so that onPause can hand each observable back to RxBus when unregistering.
     */
    private Observable<String> mObservable1;
    private Observable<String> mObservable2;


    private void registerDeiceStatuChangeListener() {
        mObservable1 = RxBus.get().register(actionNoAccess, String.class);
        mObservable1.subscribe(new Action1<String>() {
            @Override
            @SuppressLint("HandlerLeak")
            public void call(String s) {
                // A post to actionNoAccess carries a device MAC. Every listed device with that MAC
                // is checked again for sharing, and when the check's handler gets what == 1, a
                // list refresh without cache clearing is posted.
                for (MainTab1DeviceListBean item : tab1.getDeviceListData()) {
                    DeviceNewBean.DataBean t = item.getDevice();

                    // TextUtils.equals treats two nulls as equal, so a null payload matches any
                    // device whose MAC is null.
                    if (TextUtils.equals(t.getMac(), s)) {


                        try {
                            DeviceManager.getInstance(mContext).checkShareDevices(t, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 1) {
                                        Tab1PageUtil.notifyRefresh(false);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // An exception from one device's check is printed, and the loop goes
                            // on to the remaining devices.
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        mObservable2 = RxBus.get().register(actionDevilistChaged, String.class);
        mObservable2.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Only the actionClearCatch string asks the fragment to drop its cache. Any other
                // payload, including the null posted by notifyRefresh(false), gives reload(false).
                boolean clearCatch = TextUtils.equals(actionClearCatch, s);
                tab1.reload(clearCatch);
            }
        });
    }

    private final MainTab1Fragment tab1;
    private BaseActivity mContext;
    private boolean hasUSdkStartOk = false;
    private uSDKManager uSDKMgr;
    private uSDKDeviceManager uSDKDeviceMgr;

    public static final String actionRoddot = "actionRoddot";
    public static final String actionClearCatch = "actionClearCatch";
    public static final String actionDevilistChaged = "actionDevilistChaged";
    public static final String actionNoAccess = "actionNoAccess";
    private static CustomDialog dlg;

    /**
     * Both SDK managers are process-wide single instances fetched once here. Network subscriptions
     * are handed to the activity through addSubscribe.
     */
    private Tab1PageUtil(BaseActivity mContext, MainTab1Fragment tab1) {
        this.mContext = mContext;
        uSDKMgr = uSDKManager.getSingleInstance();
        this.uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
        this.tab1 = tab1;
    }


    /**
     * Sends one status request per device in the fragment's list. Responses arrive independently,
     * and each one updates only the row at its own position.
     */
    public void updateItemFromWeb() {
        for (int i = 0; i < tab1.getDeviceListData().size(); i++) {

            getInfo(i, tab1.getDeviceListData().get(i).getDevice());
        }
    }

    /**
     * Fetches the status of one device by user id, MAC and supply code, copies the returned fields
     * onto item in place, and redraws row index. Nothing is sent while offline, and the item
     * changes only when retCode is "000000".
     */
    private void getInfo(int index, DeviceNewBean.DataBean item) {

        if (!NetWorkUtil.isNetworkConnected()) {
            return;
        }
        String userId = CommandConstant.user.getUserId() + "";

        BaseParams params = new BaseParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("mac", item.getMac());
        map.put("supplyCode", item.getSupplyCode());
        map.put("appVersion", AppInfo.getAppInfo(mContext).versionCode);
        map.put("queryType", "1");
        params.setParam(map);
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // item fields and the adapter are changed only on the main thread.
        Subscription subscribe = RetrofitManager.getInstance().createService()
                .getDevicesDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<DeviceStatusNewBean>>(mContext) {

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(BaseBean<DeviceStatusNewBean> netBaseBean) {
                        if (netBaseBean.getRetCode().equals("000000")) {
                            DeviceStatusNewBean data = netBaseBean.getData();
                            data.setWifiName(data.getWifiName());
                            item.setStatuContents(data.getStatuContents());
                            item.setChinaNetService(data.getChinaNetService());
                            item.setIsRedPoint(data.getIsRedPoint());
                            item.setSpeedType(data.getSpeedType());
                            item.setIsOnline(data.getIsOnline());
                            item.setDeviceNum(data.getDeviceNum());
                            item.setWifi5GName(data.getWifi5GName());
                            item.setWifiName(data.getWifiName());
                            item.setPower(data.getPower());
                            item.setTemperature(data.getTemperature());
                            item.setHumidity(data.getHumidity());
                            item.setWarnType(data.getWarnType());
                            item.setDeviceAddress(data.getDeviceAddress());
                            item.setReportTime(data.getReportTime());
                            item.setPowerTime(data.getPowerTime());
                            item.setDeviceScene(data.getDeviceScene());

                            // smallest non-zero warn type decides the icon
                            int i = 0;
                            if (data.warnType != null) {
                                for (DeviceStatusNewBean.WarnTypeBean warnType : data.warnType) {
                                    // The first non-zero entry seeds i, and after that a smaller
                                    // non-zero type replaces it. For types 3, 1, 2 the icon is 1,
                                    // and with a null list it stays 0.
                                    if (warnType.warnType != 0 && (i == 0 || warnType.warnType < i)) {
                                        i = warnType.warnType;
                                    }
                                }
                            }


                            item.setmWarnTypeIcon(i);
                            // For supply code NB, the first warning's data overrides temperature
                            // and humidity. The values are decimal strings rounded to the nearest
                            // whole number, so "23.6" becomes 24 and "23.4" becomes 23. An empty
                            // string leaves the earlier value.
                            if (data.warnType != null && !data.warnType.isEmpty() &&
                                    TextUtils.equals("NB", data.getSupplyCode())) {
                                DeviceStatusNewBean.WarnTypeBean warnType = data.warnType.get(0);
                                if (data.warnType.get(0) != null) {
                                    DeviceStatusNewBean.WarnTypeBean.WarnDataBean warnData = warnType.getWarnData();
                                    if (warnData == null) {
                                        return;
                                    }
                                    String temp = warnData.getTemp();

                                    if (!TextUtils.isEmpty(temp)) {
                                        item.setTemperature(Math.round(Double.parseDouble(temp)));
                                    }
                                    String damp = warnData.getDamp();

                                    if (!TextUtils.isEmpty(damp)) {
                                        item.setHumidity(Math.round(Double.parseDouble(damp)));
                                    }

                                }

                            }
                            item.setIsOnline(netBaseBean.getData().getIsOnline());
                            // Redraws only this row, not the whole list.
                            tab1.getDeviceAdapter().updateItem(index);

                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Log.e("", errorMsg);
                    }
                });
        mContext.addSubscribe(subscribe);
    }

    /**
     * The device listener is set before the SDK starts, so events raised during start-up already
     * have a listener. The cloud host lookup then runs in the background.
     */
    public void initDeviceInteractive() {
        registerDevicesManageLogic();
        startuSDK();
        refreshCloudIP();

    }

    private void initAutoFoundUnjoinedSmartDevice() {
        BaseApplication application = (BaseApplication) mContext.getApplication();
        application.helpSmartDeviceAutoJoinWifi(uSDKDeviceMgr);

    }

    /**
     * Start-up is asynchronous. Only RET_USDK_OK goes on to the automatic Wi-Fi joining of devices
     * that are not yet joined; any other result is only logged with its error id.
     */
    private void startuSDK() {
        uSDKMgr.startSDK(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {

                if (result == uSDKErrorConst.RET_USDK_OK) {
                    initAutoFoundUnjoinedSmartDevice();
                    uSDKMgr.getuSDKVersion();
                    Log.e("startuSDK", result.getErrorId() + "--ok");
                } else {
                    Log.e("startuSDK", result.getErrorId() + "--failed");

                }
            }
        });
    }

    private void refreshCloudIP() {
        new CloudEnvironmentIPTask().execute();

    }


    /**
     * Every callback here only prints to standard output, and none of them changes the tab's
     * device list.
     */
    private void registerDevicesManageLogic() {
        uSDKDeviceMgr.setDeviceManagerListener(new IuSDKDeviceManagerListener() {

            @Override
            public void onDevicesRemove(List<uSDKDevice> devices) {
                System.out.println("smart device has been invalid....");
            }

            @Override
            public void onDevicesAdd(List<uSDKDevice> devices) {
                System.out.println("smart device added....");
            }

            @Override
            public void onDeviceUnBind(String deviceId) {
                System.out
                        .println("Remote Server push msg:" + deviceId + " has been removed from accout");
            }

            @Override
            public void onDeviceBind(String deviceId) {
                System.out
                        .println("Remote Server push msg:" + deviceId + " has been added to accout");
            }

            @Override
            public void onCloudConnectionStateChange(uSDKCloudConnectionState state) {
                if (state == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED) {
                    System.out.println("uSDK3XDemo connect to Remote Server");
                }
            }
        });
    }

    /**
     * The DNS lookup runs in doInBackground because Android forbids network access on the main
     * thread. The host comes from the system property smarthome.applianceCloudHost, with a
     * built-in name as the fallback.
     */
    private class CloudEnvironmentIPTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String ipAddr = "";
            InetAddress ia = null;

            try {
                ia = InetAddress.getByName(System.getProperty("smarthome.applianceCloudHost", "uhome.haier.net"));
                ipAddr = ia.getHostAddress();
                System.out.println("Current Cloud Environment:" + ipAddr);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // On failure the returned string is a message, not an address. onPostExecute
                // ignores the result in both cases.
                ipAddr = "Cloud IP Get Failed!";
            }

            return ipAddr;
        }

        @Override
        protected void onPostExecute(String result) {

        }

    }

    /**
     * Opens the control screen for a tapped device. The screen is chosen by supply code, and for
     * HAIER devices also by device type. The bind record is looked up by MAC and current user id.
     */
    public static void toMachine(final DeviceNewBean.DataBean device, final Context mContext) {
        Intent intent;

        Bundle bundle = new Bundle();
        BindRecordBean deviceRecord = BindRecordDao.getDevice(device.getMac(), CommandConstant.user.getUserId());
        boolean isCloud = TextUtils.equals("NB", device.getSupplyCode()) ||
                TextUtils.equals("TCP", device.getSupplyCode()) ||
                TextUtils.equals("JD", device.getSupplyCode());


        // A device goes to the init page instead when it is not supplied by NB, TCP or JD, is not
        // online as "TRUE", and has a bind record still marked first-bound. Otherwise the mark is
        // cleared and saved below, so later taps go straight to the device screen.
        if (!isCloud && !TextUtils.equals(device.getIsOnline(), "TRUE") && deviceRecord != null && deviceRecord.isFirstBinded() == 1) {
            DeviceInitPage.toThisPage(mContext, device);
            return;
        }
        if (deviceRecord != null) {
            deviceRecord.setFirstBinded(0);
            BindRecordDao.updateBindRecordBean(deviceRecord);
        }

        // An unknown supply code returns without opening anything, and so does a HAIER device
        // whose type is null or not listed.
        switch (device.getSupplyCode()) {
            case "TIANYI":
                intent = new Intent(mContext, NewGatewayPage.class);
                break;
            case "YAJIN":
                intent = new Intent(mContext, WaterPurifierActivity.class);
                break;
            case "SDN":
                intent = new Intent(mContext, DeviceManagementActivity.class);
                break;
            case "DIYUAN":

                intent = new Intent(mContext, DyInfoPage.class);

                break;
            case "HEALTH": //检测类设备
                intent = new Intent(mContext, AirCheckActivity.class);
                break;
            case "HAIER"://海尔设备
                if (device.getDeviceType() == null) {
                    return;
                }
                switch (device.getDeviceType()) {
                    case "2"://空调
                        intent = new Intent(mContext, AirConditionerOpActivity.class);
                        break;
                    case "6"://热水器
                        intent = new Intent(mContext, WaterHeaterActivity.class);
                        break;
                    case "20"://扫地机
                        intent = new Intent(mContext, CleanRobotActivity.class);
                        break;
                    default:
                        return;
                }

                break;
            case "NB"://烟感设备

                intent = new Intent(mContext, SmokeSensorActivity.class);
                // The share type goes as its own extra, in addition to the serialized device added
                // further down.
                intent.putExtra("shareType", device.getShareType());
                break;
            case "JD":

                // JD devices open through a web plugin once storage permission is granted.
                // checkPlugin picks the plugin and calls back to load it in the web view with the
                // device. A refused permission does nothing.
                PermissonUtil.doStoragePermission(
                        new PermissonUtil.CallBack() {
                            @Override
                            public void onSuccess(boolean goSetting) {
                                HtmlPluginUtil.checkPlugin(device, mContext, new HtmlPluginUtil.JumpToPageInterface() {
                                    @Override
                                    public void onJumpToPage(Context context, String plugin, Object data) {
                                        DeviceNewBean.DataBean object = (DeviceNewBean.DataBean) data;
                                        HtmlPluginWebViewActivity.loadUrl(context, plugin, object);
                                    }
                                });
                            }

                            @Override
                            public void onFail() {

                            }
                        }, mContext
                );

                return;
            case "QINGGUO":
                intent = new Intent(mContext, QLiveVideoPlayerActivity.class);
                break;
            case "TCP":

                // TCP devices need location permission first, so the intent is built and started
                // inside the grant callback, and the method returns at once. The tracker serial is
                // set to the device MAC before the launch.
                PermissonUtil.doLocationPermission(
                        new PermissonUtil.CallBack() {
                            @Override
                            public void onSuccess(boolean goSetting) {
                                Intent intent = new Intent(mContext, TrackerActivity.class);
                                intent.putExtra("shareType", device.getShareType());
                                TrackerUtil.setSn(device.getMac());
                                bundle.putSerializable("deviceItem", device);
                                intent.putExtras(bundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFail() {
                            }
                        }, mContext
                );
                return;
            default:
                return;
        }

        if (intent == null) {
            return;
        }
        if (!device.getSupplyCode().equals("TCP")) {

            // The whole device bean goes as a Serializable under deviceItem. NEW_TASK lets a
            // non-activity Context start the screen, and CLEAR_TOP closes any screens above an
            // existing instance of it.
            bundle.putSerializable("deviceItem", device);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);

        }

    }

    /**
     * The tag is the same in both cases. Only the payload string tells the subscriber whether to
     * clear the cache.
     */
    public static void notifyRefresh(boolean clearCatch) {
        if (clearCatch) {
            RxBus.get().post(Tab1PageUtil.actionDevilistChaged, Tab1PageUtil.actionClearCatch);

        } else {
            RxBus.get().post(Tab1PageUtil.actionDevilistChaged, null);

        }
    }

    /**
     * Adds up the natural heights of the adapter rows from initLength to the end, measuring each
     * one with unspecified width and height. For rows of 40, 60 and 50 pixels with initLength 1,
     * the result is 110. No adapter, or an initLength at or past the count, gives 0.
     */
    public static int getTotalHeightofListView(ListView listView, int initLength) {
        int totalHeight = 0;
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }

        for (int i = initLength; i < mAdapter.getCount(); i++) {

            // With a null convertView, getView builds a new row view, which is then measured.
            View listItem = mAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

}
