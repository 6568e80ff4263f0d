/*
 * Shows the details of one device attached to a gateway and lets the user block it and limit its
 * Wi-Fi access to a daily time window. A serialized SumDeviceInfoBean arrives through the launch
 * intent. initViews binds the views, fills the text fields, and starts two queries: one for the
 * block state and one for the timed-network settings. The two switches and the two time rows then
 * send change requests through GatewayDeviceManager.opDevice with a Handler. Each handler changes
 * the switch and its dependent layouts only according to the message it gets back, so what the
 * screen shows follows the server's reply rather than the tap alone.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkgateway.BlackItemBean;
import com.zalvafen.smarthome.ui.sdkgateway.DeviceWifiStausBean;
import com.zalvafen.smarthome.ui.sdkgateway.GatewayDeviceManager;
import com.zalvafen.smarthome.ui.sdkgateway.OpParams;
import com.zalvafen.smarthome.ui.sdkgateway.ui.fragment.SumDeviceInfoBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;
import com.zalvafen.smarthome.widget.SwitchView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 关联设备详情
 */
public class ConnectionDeviceInfoActivity extends BaseActivity {
    /**
     * Toolbar that initTitle sets as the support action bar, with an up arrow and no built-in
     * title.
     */
    private Toolbar toolbar;
    private TextView toolbarTitle;//标题
    private TextView device_name_text;//设备名称
    private TextView deviceIndustry;// 设备品牌
    private TextView connection_ip_address, connection_system, connection_port, device_mac;
    private ImageView device_logo_image;
    private SwitchView blacklist_check_box;//黑名单
    private SwitchView timing_network_open_close;//定时启停网络
    /**
     * The device record passed in by toThisPage; every query and change request reads the gateway
     * MAC and device MAC from it.
     */
    private SumDeviceInfoBean sumDeviceInfoBean;
    /**
     * Shown only while the device is not blocked: hidden by initViews when the bean is a blacklist
     * item, and toggled again by the block switch handlers.
     */
    private View ll_limit;
    /**
     * Holds the two time rows; visible only while timed network is enabled.
     */
    private View timing_network_select_layout;
    private View timing_network_open_time_layout;
    private View timing_network_close_time_layout;
    /**
     * The two time labels also serve as the current start/end state: requests read them back, and
     * the picker dialog uses them as its starting value.
     */
    private TextView timing_network_close_time;
    private TextView timing_network_open_time;
    /**
     * Reference to this activity, used as the Context for toasts, requests and the shared loading
     * dialog.
     */
    private ConnectionDeviceInfoActivity mContext;

    @Override
    protected void initViews() {
        mContext = this;
        Intent intent = getIntent();
        // With no intent the method returns before any view is bound or any request is made.
        if (intent == null) {
            return;
        }
        // The key must match the one toThisPage uses when it puts the bean.
        sumDeviceInfoBean = (SumDeviceInfoBean) intent.getSerializableExtra("sumDeviceInfoBean");
        device_logo_image = (ImageView) findViewById(R.id.device_logo_image);
        device_name_text = (TextView) findViewById(R.id.device_name_text);
        blacklist_check_box = (SwitchView) findViewById(R.id.blacklist_check_box);
        timing_network_open_close = (SwitchView) findViewById(R.id.timing_network_open_close);
        ll_limit = findViewById(R.id.ll_limit);
        timing_network_select_layout = findViewById(R.id.timing_network_select_layout);
        timing_network_open_time_layout = findViewById(R.id.timing_network_open_time_layout);
        timing_network_close_time_layout = findViewById(R.id.timing_network_close_time_layout);
        timing_network_open_time = (TextView) findViewById(R.id.timing_network_open_time);
        timing_network_close_time = (TextView) findViewById(R.id.timing_network_close_time);
        deviceIndustry = (TextView) findViewById(R.id.deviceIndustry);
        device_mac = (TextView) findViewById(R.id.device_mac);
        connection_ip_address = (TextView) findViewById(R.id.connection_ip_address);
        connection_system = (TextView) findViewById(R.id.connection_system);
        connection_port = (TextView) findViewById(R.id.connection_port);
        // Views must be bound before initData, because it writes into them and starts both network
        // queries.
        initTitle();
        initData();
        // The empty-string prefix turns the URL into a string, so a null URL is passed as the text
        // "null".
        loadImageALLView(mContext, device_logo_image, "" + sumDeviceInfoBean.getDeviceUrl());
        ll_limit.setVisibility(sumDeviceInfoBean.isBlackListItem() ? View.GONE : View.VISIBLE);
    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("设备信息");
    }

    /**
     * Fills the static labels straight from the bean, then starts the block-state and
     * timed-network queries, which update the two switches when their replies arrive.
     */
    private void initData() {
        device_name_text.setText(sumDeviceInfoBean.getDevName());
        deviceIndustry.setText(sumDeviceInfoBean.getBrand());
        device_mac.setText(sumDeviceInfoBean.getDevMac());
        connection_ip_address.setText(sumDeviceInfoBean.getIp());
        connection_system.setText(sumDeviceInfoBean.getOS());
        connection_port.setText(sumDeviceInfoBean.getPort());
        // The two queries run independently; both show and dismiss the same loading dialog.
        checkIfBlackDevice();
        checkDeviceWifiStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.getaway_sum_deviceinfo;
    }

    @Override
    protected void clickEvents() {
        // Each toggle sends the request and waits for the handler. A message with what == 1
        // commits the new state; any other value puts the switch and ll_limit back where they
        // were.
        blacklist_check_box.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            @SuppressLint("HandlerLeak")
            public void toggleToOn(SwitchView view) {
                isBlacklistDevice(true, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            // notifyRefresh is called only after a change succeeds, never when it
                            // is rolled back.
                            Tab1PageUtil.notifyRefresh(false);
                            ll_limit.setVisibility(View.GONE);
                            blacklist_check_box.setOpened(true);
                        } else {
                            ll_limit.setVisibility(View.VISIBLE);
                            blacklist_check_box.setOpened(false);
                        }
                    }
                });
            }

            @Override
            @SuppressLint("HandlerLeak")
            public void toggleToOff(SwitchView view) {
                isBlacklistDevice(false, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            Tab1PageUtil.notifyRefresh(false);
                            ll_limit.setVisibility(View.VISIBLE);
                            blacklist_check_box.setOpened(false);
                        } else {
                            ll_limit.setVisibility(View.GONE);
                            blacklist_check_box.setOpened(true);
                        }
                    }
                });
            }
        });
        // Timed-network toggle: success shows or hides the time rows; failure puts the switch back
        // to its old state.
        timing_network_open_close.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            @SuppressLint("HandlerLeak")
            public void toggleToOn(SwitchView view) {
                setDeviceWiFiTimingOnOff(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            timing_network_select_layout.setVisibility(View.VISIBLE);
                            timing_network_open_close.setOpened(true);
                        } else {
                            timing_network_open_close.setOpened(false);
                        }
                    }
                });
            }

            @Override
            @SuppressLint("HandlerLeak")
            public void toggleToOff(SwitchView view) {
                setDeviceWiFiTimingOnOff(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            // On a successful disable the labels reset to the same defaults that
                            // showTimeValue uses when the server returns empty times.
                            timing_network_close_time.setText("23:59");
                            timing_network_open_time.setText("00:00");
                            timing_network_select_layout.setVisibility(View.GONE);
                            timing_network_open_close.setOpened(false);
                        } else {
                            timing_network_open_close.setOpened(true);
                        }
                    }
                });
            }
        });
        // Tapping a time row opens the picker for that end of the window: true edits the start,
        // false edits the end.
        baseCliked(timing_network_open_time_layout, new Action1() {
            @Override
            public void call(Object o) {
                setDevWifiStatus(true);
            }
        });
        baseCliked(timing_network_close_time_layout, new Action1() {
            @Override
            public void call(Object o) {
                setDevWifiStatus(false);
            }
        });
    }

    /**
     * Passes both current labels to the dialog so it can check the edited end against the end that
     * stays unchanged.
     */
    private void setDevWifiStatus(boolean isStart) {
        initOpenTimeDialog(timing_network_open_time.getText().toString(), timing_network_close_time.getText().toString(), isStart);
    }

    /**
     * 黑名单
     */
    private void checkIfBlackDevice() {
        // When offline, only a centered toast is shown and no request or loading dialog starts;
        // the block switch keeps its default state.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        // Appending "" makes the user id a string for the query map. The change requests pass it
        // to OpParams unconverted.
        String userId = CommandConstant.user.getUserId() + "";
        BaseParams params = new BaseParams();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        // Both queries send the bean's own supplyCode. The change requests below set a fixed
        // supply code instead.
        param.put("mac", sumDeviceInfoBean.getGetawayMac());
        param.put("supplyCode", sumDeviceInfoBean.getSupplyCode());
        param.put("OperateID", "GET_DEV_RIGHT");
        param.put("devMac", sumDeviceInfoBean.getDevMac());
        params.setParam(param);
        mContext.shapeLoadingDialog.show();
        // Runs the request on the io scheduler and delivers the callbacks on the main thread, so
        // the callbacks can touch views directly.
        Subscription subscription = RetrofitManager.getInstance().createService().checkIfBlackDevice(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MHttpCallback<BlackItemBean>(mContext) {

            @Override
            public void onLaunch() {

            }

            @Override
            public void onFinish() {
                mContext.shapeLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BlackItemBean result) {
                // Only a retCode equal to this literal leads to the switch being updated. Any
                // other code shows retMsg; the empty-string append keeps a null message from
                // reaching the toast as null.
                if (TextUtils.equals(result.getRetCode(), "000000")) {
                    showIfBlack(result.getData());
                } else {
                    ToastUtil.ShowToast_long(mContext, result.getRetMsg() + "");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.ShowToast_long(mContext, msg);
                // onFailure also dismisses the dialog, in addition to onFinish.
                mContext.shapeLoadingDialog.dismiss();
            }
        });
        // Registers the subscription with the base activity.
        mContext.addSubscribe(subscription);
    }

    /**
     * 设备定时
     */
    private void checkDeviceWifiStatus() {
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        String userId = CommandConstant.user.getUserId() + "";
        BaseParams params = new BaseParams();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("devMac", sumDeviceInfoBean.getDevMac());
        param.put("userId", userId);
        param.put("mac", sumDeviceInfoBean.getGetawayMac());
        param.put("supplyCode", sumDeviceInfoBean.getSupplyCode());
        param.put("OperateID", "GET_DEV_NET_TIME");
        params.setParam(param);
        mContext.shapeLoadingDialog.show();
        // Same request pattern as checkIfBlackDevice, but the failure callback only dismisses the
        // dialog and shows no toast.
        Subscription subscription = RetrofitManager.getInstance().createService().checkDeviceWifiStatus(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MHttpCallback<DeviceWifiStausBean>(mContext) {

            @Override
            public void onLaunch() {

            }

            @Override
            public void onFinish() {
                mContext.shapeLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(DeviceWifiStausBean result) {
                if (TextUtils.equals(result.getRetCode(), "000000")) {
                    showTimeValue(result.getData());
                } else {
                    ToastUtil.ShowToast_long(mContext, result.getRetMsg() + "");
                }
            }

            @Override
            public void onFailure(String msg) {
                mContext.shapeLoadingDialog.dismiss();
            }
        });
        mContext.addSubscribe(subscription);
    }

    /**
     * A timeNetEnable of "1" both opens the switch and shows the time rows. Empty times fall back
     * to 00:00 to 23:59, so the labels always hold parseable HH:mm text for the picker.
     */
    private void showTimeValue(DeviceWifiStausBean.DataBean bean) {
        timing_network_open_close.setOpened(TextUtils.equals("1", bean.getTimeNetEnable()));
        timing_network_select_layout.setVisibility(TextUtils.equals("1", bean.getTimeNetEnable()) ? View.VISIBLE : View.GONE);
        timing_network_close_time.setText(TextUtils.isEmpty(bean.getEndTime()) ? "23:59" : bean.getEndTime());
        timing_network_open_time.setText(TextUtils.isEmpty(bean.getStartTime()) ? "00:00" : bean.getStartTime());
    }

    private void showIfBlack(BlackItemBean.DataBean bean) {
        // The switch is opened when the reply's black field is "0", the same value
        // isBlacklistDevice sends as internetAccess when the switch is turned on.
        blacklist_check_box.setOpened(TextUtils.equals(bean.getBlack(), "0"));
    }

    /**
     * 移除关联设备至黑名单
     */
    private void isBlacklistDevice(boolean blackBtnOpen, Handler handler) {
        OpParams params = new OpParams();
        params.setMac(sumDeviceInfoBean.getGetawayMac());
        params.setDevMac(sumDeviceInfoBean.getDevMac());
        params.setSupplyCode("TIANYI");
        params.setUserId(CommandConstant.user.getUserId());
        params.setInternetAccess(blackBtnOpen ? "0" : "1");  /**黑名单 0  白名单1*/
        params.setOperateID("SET_ATTACH_DEVICE_RIGHT");
        GatewayDeviceManager.opDevice(params, mContext, handler);
    }


    //两个时间相差少于十分钟时返回true，解析失败返回false
    public static boolean dateToStamp(String s, String e) {
        try {
            String format = "HH:mm";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date1 = simpleDateFormat.parse(s);
            Date date2 = simpleDateFormat.parse(e);
            // The 600000 ms limit is ten minutes; the order of the two arguments does not matter
            // because of the absolute value.
            if (Math.abs(date1.getTime() - date2.getTime()) < 600000) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e1) {
            return false;
        }
    }


    /**
     * Builds a picker dialog seven tenths of the screen height tall. Confirm checks the ten-minute
     * gap, sends the full start/end pair, and writes the label only after the handler reports
     * success. Any exception while setting up the dialog is swallowed and no dialog appears.
     */
    private void initOpenTimeDialog(String mstartTime, String mendTime, final boolean isStart) {
        try {
            final CustomDialog customDialog = new CustomDialog(this, WindowManager.LayoutParams.MATCH_PARENT,
                    AppUtil.gethighsize(this) * 7 / 10, R.layout.choose_wifi_time_layout, R.style.Customdialog_theme, Gravity.CENTER);
            final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
            final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);
            Button btnCancel = (Button) customDialog.findViewById(R.id.btn_cancel);
            Button btnSure = (Button) customDialog.findViewById(R.id.btn_sure);
            String[] displayedValuesMinute = getResources().getStringArray(R.array.hour_display);
            String[] displayedValuesHour = getResources().getStringArray(R.array.minute_display);
            // The hour picker gets the hour_display array and the minute picker gets the
            // minute_display array; the local variable names are the other way round.
            mPickerViewH.refreshByNewDisplayedValues(displayedValuesMinute);
            mPickerViewM.refreshByNewDisplayedValues(displayedValuesHour);
            mPickerViewH.setHintText("时");
            mPickerViewM.setHintText("分");
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String hour = "";
                    String minute = "";
                    // Zero-pads to two digits, so a picker value of 7 becomes "07", keeping the
                    // HH:mm form that dateToStamp and split(":") expect.
                    if (mPickerViewH.getValue() < 10) {
                        hour = "0" + mPickerViewH.getValue();
                    } else {
                        hour = mPickerViewH.getValue() + "";
                    }

                    if (mPickerViewM.getValue() < 10) {
                        minute = "0" + mPickerViewM.getValue();
                    } else {
                        minute = mPickerViewM.getValue() + "";
                    }
                    final String time = hour + ":" + minute;
                    // When editing the start, the new time is checked against the current end;
                    // when editing the end, the current start is checked against the new time.
                    if (dateToStamp(isStart ? time : mstartTime, isStart ? mendTime : time)) {
                        ToastUtil.ShowToast_long(mContext, "Wi-Fi开始时间与Wi-Fi结束时间间隔要大于十分钟，请重新设置！");
                        return;
                    }
                    // Takes the unchanged end of the window from its label and replaces only the
                    // edited end, so the request always carries both times.
                    String start = timing_network_open_time.getText().toString();

                    String end = timing_network_close_time.getText().toString();
                    if (isStart) {
                        start = time;
                    } else {
                        end = time;
                    }
                    // setDeviceWiFiTiming always sends the window as enabled. The label changes
                    // only if the reply's what is 1, so a failed request leaves the old time
                    // showing.
                    setDeviceWiFiTiming(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                if (isStart) {
                                    timing_network_open_time.setText(time);
                                } else {
                                    timing_network_close_time.setText(time);
                                }
                            }
                        }
                    }, start, end);
                    // The dialog closes right after the request is sent, before its result
                    // arrives.
                    customDialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
            // Presets both pickers from the label being edited. For example, "08:30" splits into 8
            // and 30. A label without a colon or digits throws here, and the outer catch then
            // skips show().
            String[] split = null;
            if (isStart) {
                split = mstartTime.split(":");
            } else {
                split = mendTime.split(":");
            }
            mPickerViewH.setValue(Integer.parseInt(split[0]));
            mPickerViewM.setValue(Integer.parseInt(split[1]));
            customDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Sends the current labels as the window, with timeNetEnable set to "0" if the switch reports
     * opened at call time and "1" otherwise.
     */
    private void setDeviceWiFiTimingOnOff(Handler handler) {
        String start = timing_network_open_time.getText().toString();

        String end = timing_network_close_time.getText().toString();
        OpParams params = new OpParams();
        params.setStartTime(start);
        params.setEndTime(end);
        params.setTimeNetEnable(timing_network_open_close.isOpened() ? "0" : "1");
        params.setMac(sumDeviceInfoBean.getGetawayMac());
        params.setDevMac(sumDeviceInfoBean.getDevMac());
        params.setSupplyCode("TIANYI");
        params.setUserId(CommandConstant.user.getUserId());
        params.setOperateID("SET_DEV_NET_TIME");
        GatewayDeviceManager.opDevice(params, mContext, handler);
    }

    /**
     * Used only by the picker dialog, so the enable flag is fixed at "1" and the window comes from
     * the caller instead of the labels.
     */
    private void setDeviceWiFiTiming(Handler handler, String start, String end) {
        OpParams params = new OpParams();
        params.setStartTime(start);
        params.setEndTime(end);
        params.setTimeNetEnable("1");
        params.setMac(sumDeviceInfoBean.getGetawayMac());
        params.setDevMac(sumDeviceInfoBean.getDevMac());
        params.setSupplyCode("TIANYI");
        params.setUserId(CommandConstant.user.getUserId());
        params.setOperateID("SET_DEV_NET_TIME");
        GatewayDeviceManager.opDevice(params, mContext, handler);
    }

    /**
     * Starts this screen for one device. The bean goes into the extras under the key that
     * initViews reads back, so the bean must be Serializable.
     */
    public static void toThisPage(SumDeviceInfoBean sumDeviceInfoBean, Context mContext) {
        Intent i = new Intent(mContext, ConnectionDeviceInfoActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("sumDeviceInfoBean", sumDeviceInfoBean);
        i.putExtras(b);
        mContext.startActivity(i);
    }
}
