/*
 * Runs remote operations on one gateway device from an activity: a menu and bottom confirmation
 * sheets lead to reboot, unbind or DNS flush, and further methods send Wi-Fi switch and Wi-Fi
 * timer requests. Reboot, DNS flush and the Wi-Fi calls fill an OpParams with the device MAC, a
 * supply code, the logged-in user id and an operation identifier. They then go through the static
 * opDevice, which shows the activity's loading dialog, posts the request on an IO thread and
 * reports on the main thread through toasts, dialogs and an optional Handler. The time picker
 * writes the confirmed time into changeTime, which getChangedValue reads back.
 */
package com.zalvafen.smarthome.ui.sdkgateway;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cgs.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GatewayDeviceManager {
    /**
     * Operation names kept as string constants; SET_HG_WIFI_TIMER equals the identifier that
     * setDeviceWiFiTiming sends as a literal.
     */
    public final static String GET_LAN_NET_INFO="GET_LAN_NET_INFO";
    public final static String GET_SYS_INFO="GET_SYS_INFO";
    public final static String SET_ATTACH_DEVICE_RIGHT="SET_ATTACH_DEVICE_RIGHT";
    public final static String GET_DEV_RIGHT="GET_DEV_RIGHT";
    public final static String GET_DEVICE_DETAIL="GET_DEVICE_DETAIL";
    public final static String GET_DEV_NET_TIME="GET_DEV_NET_TIME";
    public final static String SET_DEV_NET_TIME="SET_DEV_NET_TIME";
    public final static String SET_HG_WIFI_TIMER="SET_HG_WIFI_TIMER";
    public final static String GET_WIFI_INFO="GET_WIFI_INFO";
    public final static int isOnLine = 1;
    public final static int isOffLine = 0;
    private BaseActivity mContext;
    private DeviceNewBean.DataBean deviceItem;
    /**
     * Last time confirmed in the picker, in HH:MM form; it stays empty until the first
     * confirmation and each later confirmation overwrites it.
     */
    private String changeTime="";
    private GatewayDeviceManager(DeviceNewBean.DataBean deviceItem, BaseActivity context){
        this.deviceItem = deviceItem;
        this.mContext = context;
    }
    /**
     * Builds a fresh manager on every call, so changeTime belongs to that one instance;
     * synchronized only guards this construction.
     */
    public synchronized static GatewayDeviceManager get(DeviceNewBean.DataBean deviceItem, BaseActivity context){
        return new GatewayDeviceManager(deviceItem,context);
    }
    /**
     * Passes mHandler to DeviceManager.isOnline along with the activity and this device, for
     * DeviceManager to use in reporting.
     */
    public void getStatus(Handler mHandler){
        DeviceManager.getInstance(mContext).isOnline(mContext,deviceItem,mHandler);
    }

    public String getChangedValue(){
        return changeTime;
    }
    /**
     * Static so any OpParams can be sent without an instance. Without a network it shows a
     * single-button notice and returns; no request is made and the handler gets no message.
     */
    public static void opDevice(OpParams params, final BaseActivity mContext, final Handler handler){
        if(!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        // The loading dialog is closed in onFinish and onFailure below.
        mContext.shapeLoadingDialog.show();
        // Wraps params in the body type that opGateway takes.
        OpParamsBaseBean opParamsBaseBean = new OpParamsBaseBean();
        opParamsBaseBean.setParam(params);
        // Network work runs on an IO thread and callbacks run on the main thread, which the
        // dialogs, toasts and Handler sends below depend on.
        Subscription subscription = RetrofitManager.getInstance().createService()
                .opGateway(opParamsBaseBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // A reply takes the success branch only when its return code equals
                        // "000000": its message is toasted and the handler, if given, gets 1. Any
                        // other code sends 0 and shows the message in a dialog.
                        if(TextUtils.equals(data.getRetCode(),"000000")){
                            ToastUtil.ShowToast_long(mContext,""+data.getRetMsg());
                            if(handler != null)
                                handler.sendEmptyMessage(1);
                        }else {
                            if(handler != null){
                                handler.sendEmptyMessage(0);
                            }
                            DialogUtil.showSingleConfirmDialog(""+data.getRetMsg(),mContext);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure reported through MHttpCallback shows msg in a dialog but sends
                        // nothing to the handler, so a caller waiting for 0 or 1 hears nothing.
                        DialogUtil.showSingleConfirmDialog(msg,mContext);
                        mContext.shapeLoadingDialog.dismiss();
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



    /**
     * Shows a bottom confirmation sheet for one gateway action: type 1 reboot, 2 unbind, 3 DNS
     * flush. The small button carries the explanation and the red button runs the action.
     */
    public void showBottomDialog(final int type){
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.opration_device_dialog, R.style.Customdialog_theme, Gravity.BOTTOM);
        Button btn_cancel = (Button) customDialog.findViewById(R.id.cancel);
        Button btn_disConnect = (Button) customDialog.findViewById(R.id.btn_disconnect);
        Button btn_modify = (Button) customDialog.findViewById(R.id.btn_modify);

        btn_disConnect.setTextColor(Color.rgb(220,20,60));

        btn_modify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        btn_disConnect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);


        // The sheet is shown before its texts are set; for a type outside 1 to 3 the layout's own
        // texts stay.
        customDialog.showDialog(5, 5);
        switch (type){
            case 1:
                btn_modify.setText("网关重启需要大约一分钟，期间你的网络访问将会中断");
                btn_disConnect.setText("网关重启");
                break;
            case 2:
                btn_modify.setText("解除绑定网关后将不能对该网关进行操控，是否确定解除绑定？");
                btn_disConnect.setText("网关解绑");
                break;
            case 3:
                btn_modify.setText("清除DNS缓存将清空网关当前的DNS缓存记录，是否确定清除？");
                btn_disConnect.setText("清除DNS缓存");
                break;
        }

        btn_disConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then dispatches by type; any type other than 1 or 2 falls
                // through to the DNS flush, so both type 3 and type 7 call clearGetAway.
                customDialog.dismiss();
                if(type ==1){
                    restartGetAway();
                }else if(type ==2)
                {
                    unBind();
                }else {
                    clearGetAway();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

    }

    /**
     * Unbinding goes through DeviceManager.checkShareDevices rather than opDevice. When its
     * handler receives what == 1, the current activity finishes and
     * Tab1PageUtil.notifyRefresh(false) is called; other values do nothing here.
     */
    @SuppressLint("HandlerLeak")
    private void unBind() {
        /**
         * 在这里进行解绑操作
         */
        try {
            DeviceManager.getInstance(mContext).checkShareDevices(deviceItem, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == 1){
                        mContext.finish();
                        Tab1PageUtil.notifyRefresh(false);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * Sends FLUSH_DNS with the device's own supply code. No handler is passed, so only the toast
     * or dialog from opDevice reports the outcome.
     */
    private void clearGetAway(){
        OpParams opParams = new OpParams();
        opParams.setMac(deviceItem.getMac());
        opParams.setSupplyCode(deviceItem.getSupplyCode());
        opParams.setUserId(CommandConstant.user.getUserId());
        opParams.setOperateID("FLUSH_DNS");
        opDevice(opParams,mContext,null);
    }
    /**
     * Sends HG_COMMAND_REBOOT; message 1, sent after a success reply, returns the app to its main
     * screen through ActivityCollector.BackToMain, and 0 is ignored.
     */
    public void restartGetAway() {
        OpParams bean = new OpParams();
        bean.setMac(deviceItem.getMac());
        bean.setSupplyCode(deviceItem.getSupplyCode());
        bean.setUserId(CommandConstant.user.getUserId());
        bean.setOperateID("HG_COMMAND_REBOOT");

        opDevice(bean,mContext,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    ActivityCollector.BackToMain();
                }
            }
        });

    }


    /**
     * Opens an hour and minute picker for either the start or the end of a Wi-Fi timer, chosen by
     * isStart and preloaded with the current value. On confirm it resends the whole timer with
     * only the edited side replaced and wifiSwitch "1".
     */
    public void initOpenTimeDialog(final String wifiType, final String startTime, final String endTime, final boolean isStart, final boolean netOpen, final Handler mHandler){
        String[] times ;

        try {
            // An empty time falls back to 00:00 for start and 23:59 for end; e.g. endTime "" gives
            // times {"23", "59"}.
            if(isStart){
                times = (TextUtils.isEmpty(startTime) ? "00:00" : startTime).split(":");
            }else {
                times = (TextUtils.isEmpty(endTime) ? "23:59" : endTime).split(":");
            }
            // Full width, and height seven tenths of AppUtil.gethighsize with integer multiply
            // then divide, e.g. 2000 gives 1400.
            final CustomDialog customDialog = new CustomDialog(mContext, ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.gethighsize(mContext)*7/10, R.layout.choose_wifi_time_layout, R.style.Customdialog_theme, Gravity.CENTER);
            final NumberPickerView mPickerViewH    = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
            final NumberPickerView mPickerViewM  = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);
            Button btn_cancel = (Button) customDialog.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) customDialog.findViewById(R.id.btn_sure);
            String[] displayedValuesH = mContext.getResources().getStringArray(R.array.hour_display);
            String[] displayedValuesM = mContext.getResources().getStringArray(R.array.minute_display);
            mPickerViewH.refreshByNewDisplayedValues(displayedValuesH);
            mPickerViewM.refreshByNewDisplayedValues(displayedValuesM);
            mPickerViewH.setHintText("时");
            mPickerViewM.setHintText("分");
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String hour,minute;
                    // Pads single digits so the text reads HH:MM: hour 7 and minute 5 give
                    // "07:05", while 12 and 30 give "12:30".
                    if(mPickerViewH.getValue() < 10){
                        hour = "0"+mPickerViewH.getValue();
                    }else {
                        hour = mPickerViewH.getValue()+"";
                    }
                    if(mPickerViewM.getValue() < 10){
                        minute = "0"+mPickerViewM.getValue();
                    }else {
                        minute = mPickerViewM.getValue()+"";
                    }


                    // Stored before the request is sent, so getChangedValue returns it even if the
                    // request later fails.
                    changeTime = hour + ":" + minute;
                    if(isStart){
                        setDeviceWiFiTiming(wifiType, changeTime, endTime, netOpen,"1",mHandler);
                    }else {
                        setDeviceWiFiTiming(wifiType,startTime,changeTime,netOpen,"1",mHandler);
                    }
                    customDialog.dismiss();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            // The preset is parsed after the listeners are set. A stored time without a colon or
            // with non-numeric parts throws, the catch swallows it and show() is never reached, so
            // no dialog appears.
            mPickerViewH.setValue(Integer.parseInt(times[0]));
            mPickerViewM.setValue(Integer.parseInt(times[1]));
            customDialog.show();
        }catch (Exception e){
        }
    }

    /**
     * Sends SetWifiStatus with the given wifiType, devMac and wifiSwitch plus the device version.
     * The supply code is a fixed literal here instead of the device item's own, unlike reboot and
     * DNS flush.
     */
    public void setDeviceWifi(String wifiType,String devMac,String wifiSwitch,final Handler handler) {
        OpParams opParams = new OpParams();
        opParams.setDeviceVersion(deviceItem.getDeVersion());
        opParams.setWifiType(wifiType);
        opParams.setMac(deviceItem.getMac());
        opParams.setDevMac(devMac);
        opParams.setWifiSwitch(wifiSwitch);
        opParams.setSupplyCode("TIANYI");
        opParams.setUserId(CommandConstant.user.getUserId());
        opParams.setOperateID("SetWifiStatus");

        opDevice(opParams,mContext,handler);
    }

    /**
     * Both times are always sent, so editing one side resends the other unchanged.
     */
    public void setDeviceWiFiTiming(String wifiType,String start,String end,boolean netEnable,String wifiSwitch,final Handler handler){
        OpParams opParams = new OpParams();
        opParams.setDeviceVersion(deviceItem.getDeVersion());
        opParams.setWifiType(wifiType);
        opParams.setWifiStartTime(start);
        opParams.setWifiEndTime(end);
        // The flag is inverted on the wire: netEnable true is sent as "0", false as "1".
        opParams.setTimeNetEnable(netEnable?"0":"1");
        opParams.setMac(deviceItem.getMac());
        opParams.setActiveWifi(wifiSwitch);
        opParams.setSupplyCode("TIANYI");
        opParams.setUserId(CommandConstant.user.getUserId());
        opParams.setOperateID("SET_HG_WIFI_TIMER");
        opDevice(opParams,mContext,handler);
    }

    /**
     * Opens the gateway action menu by reusing a generic layout with relabeled buttons: scan
     * becomes DNS flush, add_machine becomes unbind and add_scene becomes reboot. Each choice
     * opens the matching showBottomDialog sheet.
     */
    public void initMachineDialog() {
        final CustomDialog customDialog=new CustomDialog(mContext,R.layout.add_machine_dialog);
        customDialog.showDialog(6,6);

        View close = customDialog.findViewById(R.id.close);
        Button scan=(Button)customDialog.getCustomView().findViewById(R.id.scan);
        Button addMachine=(Button)customDialog.getCustomView().findViewById(R.id.add_machine);
        Button addScene=(Button)customDialog.getCustomView().findViewById(R.id.add_scene);
        View line = customDialog.getCustomView().findViewById(R.id.line1);
        scan.setText("清除DNS缓存");
        addMachine.setText("网关解绑");
        addScene.setText("网关重启");
        // The DNS button and its divider are hidden, so its click handler below cannot fire from
        // this menu.
        scan.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // opens one sheet, not two.
        RxView.clicks(close)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        customDialog.dismiss();
                    }
                });

        RxView.clicks(scan)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        /***
                         * 清空DNS缓存
                         */
                        showBottomDialog(3);
                        customDialog.dismiss();
                    }
                });

        RxView.clicks(addMachine)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        /***
                         * 网关解绑
                         */
                        if(TextUtils.equals("1",deviceItem.getShareType())){
                            ToastUtil.ShowToast_long(mContext,"被分享设备不能执行解绑操作");
                        }else {
                            showBottomDialog(2);
                            customDialog.dismiss();
                        }
                    }
                });

        RxView.clicks(addScene)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        /***
                         * 网关重启
                         */
                        showBottomDialog(1);
                        customDialog.dismiss();
                    }
                });
    }
}
