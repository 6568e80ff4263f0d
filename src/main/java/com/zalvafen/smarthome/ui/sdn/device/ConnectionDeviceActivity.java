/*
 * Shows the details of one connected device that arrives through the launching Intent, and lets
 * the user blacklist it or manage its timed network access. initViews builds the toolbar, binds
 * the views, fills them from the "deviceInfo" and "type" extras, wires the listeners, and then
 * asks the SDN service for the device's current on and off times. Toggling the blacklist box sends
 * a status request; on failure the box quietly flips back. The time pickers send both times
 * together, using openTime and closeTime as the last known values, and coming back from
 * DeviceTimingActivity triggers a fresh query.
 */
package com.zalvafen.smarthome.ui.sdn.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.BlacklistDeviceRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingCloseRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingOpenRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingSettingRequest;
import com.zalvafen.smarthome.bean.sdn.response.DeviceTimingResponse;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.LogUtils;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已连接设备详情
 */
public class ConnectionDeviceActivity extends SDNBaseActivity implements View.OnClickListener {

    /**
     * Result code handed back to the caller after a successful blacklist change.
     */
    private static final int RESPONSE_CODE = 0x1101;
    /**
     * Request code used to start DeviceTimingActivity; onActivityResult checks only this code, not
     * the result code.
     */
    private static final int REQUEST_CODE = 0x1102;
    ImageView device_logo_image;
    TextView device_name_text;
    TextView device_time_text;
    TextView connection_system;
    TextView connection_firm;
    RelativeLayout connection_device_blacklist_layout;
    TextView device_conn_details;
    TextView device_conn_mode;
    TextView connection_mac_address;
    TextView connection_ip_address;
    TextView connection_port;
    CheckBox blacklist_check_box;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;
    /**
     * The device read from the "deviceInfo" extra; its MAC keys every timing request, and the
     * whole object goes into the blacklist request.
     */
    MountingDeviceResponse.DeviceList device;
    RelativeLayout timing_network_open_close_layout;
    CheckBox timing_network_open_close;//定时上网开启关闭
    LinearLayout timing_network_select_layout;//定时上网时间选择layout
    RelativeLayout timing_network_open_time_layout;
    TextView timing_network_open_time;//开启时间选择
    RelativeLayout timing_network_close_time_layout;
    TextView timing_network_close_time;//关闭时间选择
    /**
     * The last known on and off times; they stay empty until a query or a successful setting fills
     * them, and setDeviceWiFiTiming sends them unchanged for whichever key the user did not edit.
     */
    private String openTime = "";
    private String closeTime = "";
    /**
     * Values passed as timeType to setDeviceWiFiTiming, which compares them against the literals 1
     * and 2 when it builds the request, so these constants must keep those values.
     */
    private static final int OPEN_TIME = 1;
    private static final int CLOSE_TIME = 2;
    /**
     * Kept in a field so the failure path in isBlacklistDevice can detach it and reattach it;
     * while it is attached, every change of the box sends a request.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isBlacklistDevice(isChecked);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_connection_device;
    }


    @Override
    protected void initViews() {
        // initView must run before initData, because it reads the device whose MAC the timing
        // query needs.
        initToolbar();
        initView();
        initData();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("设备信息");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        device_logo_image = (ImageView) findViewById(R.id.device_logo_image);
        device_name_text = (TextView) findViewById(R.id.device_name_text);
        blacklist_check_box = (CheckBox) findViewById(R.id.blacklist_check_box);
        device_time_text = (TextView) findViewById(R.id.device_time_text);
        connection_system = (TextView) findViewById(R.id.connection_system);
        connection_firm = (TextView) findViewById(R.id.connection_firm);
        connection_device_blacklist_layout = (RelativeLayout) findViewById(R.id.connection_device_blacklist_layout);
        device_conn_details = (TextView) findViewById(R.id.device_conn_details);
        device_conn_mode = (TextView) findViewById(R.id.device_conn_mode);
        connection_mac_address = (TextView) findViewById(R.id.connection_mac_address);
        connection_ip_address = (TextView) findViewById(R.id.connection_ip_address);
        connection_port = (TextView) findViewById(R.id.connection_port);
        //定时上网控件
        timing_network_open_close_layout = (RelativeLayout) findViewById(R.id.timing_network_open_close_layout);
        timing_network_open_close = (CheckBox) findViewById(R.id.timing_network_open_close);
        timing_network_select_layout = (LinearLayout) findViewById(R.id.timing_network_select_layout);
        timing_network_open_time = (TextView) findViewById(R.id.timing_network_open_time);
        timing_network_close_time = ((TextView) findViewById(R.id.timing_network_close_time));
        timing_network_open_time_layout = (RelativeLayout) findViewById(R.id.timing_network_open_time_layout);
        timing_network_close_time_layout = (RelativeLayout) findViewById(R.id.timing_network_close_time_layout);
        timing_network_open_time_layout.setOnClickListener(this);
        timing_network_close_time_layout.setOnClickListener(this);
        timing_network_open_close_layout.setOnClickListener(this);

        // The extras carry "deviceInfo" (the serialized device) and "type" (the blacklist flag
        // that setView reads).
        Bundle bundle = getIntent().getExtras();
        device = (MountingDeviceResponse.DeviceList) bundle.getSerializable("deviceInfo");
        // setView runs before the blacklist listener is attached on the next line, so setting the
        // box's starting state sends no request.
        setView(device, bundle);
        blacklist_check_box.setOnCheckedChangeListener(listener);
        // Unchecking hides the time rows and sends a close request, while checking only shows the
        // rows and sends nothing until a time is confirmed. Calls to setChecked from
        // queryWifiTimingInfo also fire this listener whenever they change the state, so a query
        // that turns the box off also sends a close request.
        timing_network_open_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timing_network_select_layout.setVisibility(View.VISIBLE);
                } else {
                    timing_network_select_layout.setVisibility(View.GONE);
                    closeDeviceTiming();
                }
            }
        });

    }

    /**
     * 界面设置显示
     */
    private void setView(MountingDeviceResponse.DeviceList device, Bundle bundle) {
        device_conn_details.setText(device.getMount_device_name());
        //设置图片
        Glide.with(getApplicationContext())
                .load(device.getMount_device_img_path())
                .into(device_logo_image);

        // "0" and "1" both leave the box unchecked and "2" checks it; any other string matches no
        // case and leaves the box as the layout set it.
        String type = bundle.getString("type");//0、1代表该设备不是黑名单,2代表该设备是黑名单设备
        switch (type) {
            case "0":
                blacklist_check_box.setChecked(false);
                break;
            case "1":
                blacklist_check_box.setChecked(false);
                break;
            case "2":
                blacklist_check_box.setChecked(true);
                break;
        }

        device_conn_mode.setText(device.getMount_device_type());
        connection_mac_address.setText(device.getMount_device_mac());
        connection_ip_address.setText(device.getMount_device_ip());
        connection_port.setText(device.getMount_device_port());
        device_name_text.setText(device.getMount_device_name());
        device_time_text.setText(device.getUpTime());
        connection_system.setText(device.getMount_device_system());
        connection_firm.setText(device.getMount_device_firm());
    }

    /**
     * 设备拉黑或者设备恢复正常上网
     */
    private void isBlacklistDevice(final boolean isBlacklist) {
        BlacklistDeviceRequest request = new BlacklistDeviceRequest();
        request.setInfo(device);
        // The sent status is the inverse of the box: checking it (blacklisting) sends "0", and
        // unchecking it (restoring access) sends "1".
        if (isBlacklist) {
            request.setMountStatus("0");
        } else {
            request.setMountStatus("1");
        }
        addSubscription(SDNRetrofitManager.getInstance().createService().defriendDeviceStatus(request), new HttpCallback<BaseResponse>(ConnectionDeviceActivity.this) {
            @Override
            public void onLaunch() {
                // This request and the timing query use shapeLoadingDialog directly, while the
                // close and set requests go through showLoadingDialog and dismissLoadingDialog.
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // The caller gets RESPONSE_CODE after any successful blacklist change, and this
                // screen closes once the confirmation is tapped.
                View.OnClickListener close = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESPONSE_CODE);
                        finish();
                    }
                };
                // The confirmation text depends on the direction of the change; both dialogs share
                // the same close action.
                if (isBlacklist) {
                    DialogUtil.showSingleConfirmDialog("设备已拉黑", "确定", ConnectionDeviceActivity.this, close);
                } else {
                    DialogUtil.showSingleConfirmDialog("设备已恢复正常上网", "确定", ConnectionDeviceActivity.this, close);

                }
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // The listener is detached first so that putting the box back to its previous
                // state does not call isBlacklistDevice again and send the opposite request. It is
                // reattached afterwards so later taps still reach the server.
                blacklist_check_box.setOnCheckedChangeListener(null);
                blacklist_check_box.setChecked(!isBlacklist);
                blacklist_check_box.setOnCheckedChangeListener(listener);
                ToastUtil.ShowToast_long(getApplicationContext(), msg);
            }
        });
    }

    @Override
    protected void clickEvents() {
    }

    @Override
    public void onClick(View v) {
        // The toggle row opens DeviceTimingActivity, and the two time rows open picker dialogs
        // that send one time each.
        switch (v.getId()) {
            case R.id.timing_network_open_time_layout://开启Wifi时间
                initOpenTimeDialog();
                break;
            case R.id.timing_network_close_time_layout://关闭Wifi时间
                initCloseTimeDialog();
                break;
            case R.id.timing_network_open_close_layout://限时上网
                // putExtras(getIntent()) copies this screen's extras, including "deviceInfo", to
                // DeviceTimingActivity.
                startActivityForResult(new Intent(this, DeviceTimingActivity.class).putExtras(getIntent()), REQUEST_CODE);
                break;
        }
    }

    private void initData() {//定时上网查询
        queryWifiTimingInfo();
    }

    /**
     * 查询Wifi定时
     */
    private void queryWifiTimingInfo() {
        DeviceTimingOpenRequest request = new DeviceTimingOpenRequest();
        // Every timing request is keyed by the "loid" string stored in SpUtils (an empty string if
        // none is saved) together with the device MAC.
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        request.setMac(device.getMount_device_mac());
        addSubscription(getSDNHttpService().getMountTimeParam(request), new HttpCallback<DeviceTimingResponse>(this) {
            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(DeviceTimingResponse respoonse) {
                List wifiParamses = respoonse.getWifiParams();
                LogUtils.d("=======wifiParamses数据是=====" + wifiParamses);
                // Only the first two entries decide the toggle: if both values are empty, timing
                // counts as off; otherwise it is on and every entry is matched by key. For
                // example, [on_time="08:00:00", off_time=""] turns the toggle on, shows "08:00:00"
                // as the open time and sets closeTime to "".
                if (TextUtils.isEmpty(((DeviceTimingResponse.DeviceTimingParams) wifiParamses.get(0)).getValue())
                        && TextUtils.isEmpty(((DeviceTimingResponse.DeviceTimingParams) wifiParamses.get(1)).getValue())) {
                    timing_network_open_close.setChecked(false);
                    timing_network_select_layout.setVisibility(View.GONE);
                } else {
                    timing_network_open_close.setChecked(true);
                    timing_network_select_layout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < wifiParamses.size(); i++) {
                        DeviceTimingResponse.DeviceTimingParams reponse = (DeviceTimingResponse.DeviceTimingParams) wifiParamses.get(i);
                        // Entries are matched by key name rather than position, and keys other
                        // than on_time and off_time are ignored.
                        if (reponse.getKey().equals("on_time")) {
                            timing_network_open_time.setText(reponse.getValue());
                            openTime = reponse.getValue();

                        } else if (reponse.getKey().equals("off_time")) {
                            timing_network_close_time.setText(reponse.getValue());
                            closeTime = reponse.getValue();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 请求关闭设备定时上网
     */
    private void closeDeviceTiming() {
        DeviceTimingCloseRequest request = new DeviceTimingCloseRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        // The close request carries the same loid and MAC as the query, and it clears both times
        // on the server side of this call.
        request.setMac(device.getMount_device_mac());
        addSubscription(getSDNHttpService().closeMountTimeParam(request), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                SpUtils.getInstance(getApplicationContext()).putString("close_WIFI", "0");
                DialogUtil.showSingleConfirmDialog("设备限时上网关功能闭成功", "确定", ConnectionDeviceActivity.this, null);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from DeviceTimingActivity, including a cancel, re-queries the times, because
        // that screen may have changed them.
        if (requestCode == REQUEST_CODE) {
            queryWifiTimingInfo();
        }
    }

    /**
     * 打开上网时间选择Dialog
     */
    private void initOpenTimeDialog() {
        // The dialog height is seven tenths of AppUtil.gethighsize(this), multiplied before the
        // integer division; for example, 1920 gives 1344.
        final CustomDialog customDialog = new CustomDialog(this, -1, AppUtil.gethighsize(this) * 7 / 10, R.layout.choose_wifi_time_layout, R.style.Customdialog_theme, Gravity.CENTER);
        customDialog.showDialog(5, 5);
        final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
        final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);
        Button cancelButton = (Button) customDialog.findViewById(R.id.btn_cancel);
        Button sureButton = (Button) customDialog.findViewById(R.id.btn_sure);
        String[] hourDisplayedValues = getResources().getStringArray(R.array.hour_display);
        String[] minuteDisplayedValues = getResources().getStringArray(R.array.minute_display);
        // Both pickers take their labels from resource arrays; the code below uses getValue()
        // directly as the hour and the minute.
        mPickerViewH.refreshByNewDisplayedValues(hourDisplayedValues);
        mPickerViewM.refreshByNewDisplayedValues(minuteDisplayedValues);
        mPickerViewH.setHintText("时");
        mPickerViewM.setHintText("分");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values below 10 get a leading zero so each field has two digits, and the seconds
                // are fixed at ":00"; for example, hour 8 and minute 5 give "08:05:00".
                String hour = mPickerViewH.getValue() < 10 ? "0" + mPickerViewH.getValue() : mPickerViewH.getValue() + "";
                String minuit = mPickerViewM.getValue() < 10 ? "0" + mPickerViewM.getValue() : mPickerViewM.getValue() + "";
                String openTime = hour + ":" + minuit + ":00";
                // The dialog closes right after the request is queued; the label changes only if
                // the server reports success.
                setDeviceWiFiTiming(openTime, OPEN_TIME);
                customDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 关闭上网时间选择Dialog
     */
    private void initCloseTimeDialog() {
        // Builds the same dialog as initOpenTimeDialog, except that the confirmed time is sent as
        // CLOSE_TIME.
        final CustomDialog customDialog = new CustomDialog(this, -1, AppUtil.gethighsize(this) * 7 / 10, R.layout.choose_wifi_time_layout, R.style.Customdialog_theme, Gravity.CENTER);
        customDialog.showDialog(5, 5);
        final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
        final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);
        Button cancelButton = (Button) customDialog.findViewById(R.id.btn_cancel);
        Button sureButton = (Button) customDialog.findViewById(R.id.btn_sure);
        String[] hourDisplayedValues = getResources().getStringArray(R.array.hour_display);
        String[] minuteDisplayedValues = getResources().getStringArray(R.array.minute_display);
        mPickerViewH.refreshByNewDisplayedValues(hourDisplayedValues);
        mPickerViewM.refreshByNewDisplayedValues(minuteDisplayedValues);
        mPickerViewH.setHintText("时");
        mPickerViewM.setHintText("分");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same zero-padding as the open dialog: hour 22 and minute 0 give "22:00:00".
                String hour = mPickerViewH.getValue() < 10 ? "0" + mPickerViewH.getValue() : mPickerViewH.getValue() + "";
                String minuit = mPickerViewM.getValue() < 10 ? "0" + mPickerViewM.getValue() : mPickerViewM.getValue() + "";
                String openTime = hour + ":" + minuit + ":00";
                setDeviceWiFiTiming(openTime, CLOSE_TIME);
                customDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }


    /**
     * 设置设备Wifi定时开启或关闭时间
     */
    private void setDeviceWiFiTiming(final String time, final int timeType) {

        DeviceTimingSettingRequest request = new DeviceTimingSettingRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        request.setMac(device.getMount_device_mac());
        List<DeviceTimingSettingRequest.DeviceSettingParam> params = new ArrayList<>();
        DeviceTimingSettingRequest.DeviceSettingParam openTimeParam = new DeviceTimingSettingRequest.DeviceSettingParam();
        openTimeParam.setKey("on_time");
        // Every request carries both keys. The one matching timeType holds the chosen time; the
        // other the time the page shows for it.
        openTimeParam.setValue(timeType == 1 ? time : openTime);
        params.add(openTimeParam);
        DeviceTimingSettingRequest.DeviceSettingParam closeTimeParam = new DeviceTimingSettingRequest.DeviceSettingParam();
        closeTimeParam.setKey("off_time");
        // For example, picking a close time of 22:30 while openTime is "08:00:00" sends
        // on_time="08:00:00" and off_time="22:30:00"; if openTime is still empty, on_time is sent
        // empty.
        closeTimeParam.setValue(timeType == 2 ? time : closeTime);
        params.add(closeTimeParam);
        request.setWifiParams(params);
        addSubscription(getSDNHttpService().setOnMountTimeParam(request), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtil.ShowToast_long(getApplicationContext(), "设置成功");

                // The label and the matching field change only on success, so a failed request
                // leaves the old value shown and still sent with the next setting.
                switch (timeType) {
                    case OPEN_TIME://设置开启时间
                        timing_network_open_time.setText(time);
                        openTime = time;
                        break;
                    case CLOSE_TIME://设置关闭时间
                        timing_network_close_time.setText(time);
                        closeTime = time;
                        break;
                }
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

}
