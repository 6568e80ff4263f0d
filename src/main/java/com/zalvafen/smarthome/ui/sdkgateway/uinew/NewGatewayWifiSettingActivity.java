/*
 * Shows and edits the Wi-Fi settings of a gateway sub-device: the network name, the password and
 * an on/off switch. Each time the page starts, initData asks the server for the current Wi-Fi
 * info, stores it in mWifiInfoBean2 and fills the fields through updateUI. Flipping the switch at
 * once sends an on/off request through the gateway manager. The save button checks the fields and
 * sends a full SetWifiConfig operation. The password that gets saved is read from tvPwd, which
 * mirrors every edit made in etPWD.
 */
package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkgateway.GatewayDeviceManager;
import com.zalvafen.smarthome.ui.sdkgateway.OpParams;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.SwitchView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewGatewayWifiSettingActivity extends BaseDevicePage {

    /**
     * Band value sent with the load request and with every write; initViews fixes it to "2.4" and
     * nothing else assigns it.
     */
    private String wifiType;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private NewGatewayWifiSettingActivity mContext;
    private TextView right_title;
    private EditText etSSID;
    private EditText etPWD;
    private TextView tvPwd;
    private SwitchView mSwitchView;
    private TextView nameText;
    private View re3;
    private CheckBox showView;
    private String deviceName;
    private String devMac;
    private DeviceNewBean.DataBean deviceItem;
    private GatewayDeviceManager mGatewayDeviceManager;

    @Override
    protected void initViews() {
        mContext = this;

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // These extra keys must match the ones written by toThisPage.
        deviceName = intent.getStringExtra("deviceName");
        devMac = intent.getStringExtra("devMac");
        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");
        // Manager bound to this device item; setWifiActive sends the switch requests through it.
        mGatewayDeviceManager = GatewayDeviceManager.get(deviceItem, mContext);
        wifiType = "2.4";
        initTitle();

        etSSID = (EditText) findViewById(R.id.etSSID);
        etPWD = (EditText) findViewById(R.id.etPwd);
        tvPwd = (TextView) findViewById(R.id.tvPwd);
        mSwitchView = (SwitchView) findViewById(R.id.wifi_onfoff);
        nameText = (TextView) findViewById(R.id.text_wifi_name_24g);
        nameText.setText(deviceName);
        re3 = findViewById(R.id.re3);
        showView = (CheckBox) findViewById(R.id.showView);
        // The password starts masked; the showView checkbox switches it between masked and
        // visible.
        etPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in initViews refreshes the fields from the server each time the
        // page comes back to the foreground, so a successful load overwrites unsaved edits.
        initData();
    }

    @Override
    protected void clickEvents() {
        mSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                setWifiActive(mSwitchView, "1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                setWifiActive(mSwitchView, "0");
            }
        });

        etPWD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps tvPwd equal to the typed text, because the save handler reads the password
                // from tvPwd, not from etPWD.
                tvPwd.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        showView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        baseCliked(showView, new Action1() {
            @Override
            public void call(Object o) {
            }
        });
        baseCliked(right_title, new Action1() {
            @Override
            @SuppressLint("HandlerLeak")
            public void call(Object o) {
                final String etSSIDString = etSSID.getText().toString();
                final String pwd = tvPwd.getText().toString();

                // The checks run in order, and the first one that fails shows a dialog and stops
                // the save. For example, SSID "home" with password "abc123" passes the first three
                // checks and fails the length check, because 6 < 8.
                if (TextUtils.isEmpty(etSSIDString)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi名称不能为空", mContext);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi密码不能为空", mContext);
                    return;
                }
                if (Util.hasChinese(etSSIDString)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi名称暂不支持中文", mContext);
                    return;
                }
                if (pwd.length() < 8) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi密码不能小于8位", mContext);
                    return;
                }
                // Refuses to save until initData has stored a successful response.
                if (mWifiInfoBean2 == null) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi信息未加载，请稍后重试", mContext);
                    return;
                }
                OpParams opParams = new OpParams();
                opParams.setWifiType(wifiType);
                // Both deviceItem's mac and the devMac extra are sent, as in the load request.
                opParams.setMac(deviceItem.getMac());
                opParams.setSupplyCode("TIANYI");
                opParams.setSSID(etSSIDString);
                // Sends the switch view's current state.
                opParams.setWifiSwitch(mSwitchView.isOpened() ? "1" : "0");
                opParams.setDevMac(devMac);
                opParams.setPWD(pwd);
                opParams.setUserId(CommandConstant.user.getUserId());
                opParams.setOperateID("SetWifiConfig");
                GatewayDeviceManager.opDevice(opParams, mContext, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Only what == 1 posts the "updateAction" event carrying
                        // NewGatewayPageElinkPage's class name so the device list refreshes; any
                        // other result does nothing here.
                        if (msg.what == 1) {
                            //向设备列表页面发送刷新广播
                            RxBus.get().post("updateAction", NewGatewayPageElinkPage.class.getName());
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置WiFi开关状态
     *
     * @param mSwitchView
     * @param wifiActive
     */
    @SuppressLint("HandlerLeak")
    private void setWifiActive(final SwitchView mSwitchView, String wifiActive) {
        // Sends only the band, devMac and "1" or "0", unlike the full SetWifiConfig operation sent
        // on save.
        mGatewayDeviceManager.setDeviceWifi(wifiType, devMac, wifiActive, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When what == 1 the switch's opened state is inverted; for any other value it is
                // set to its current state.
                if (msg.what == 1) {
                    mSwitchView.setOpened(!mSwitchView.isOpened());
                } else {
                    mSwitchView.setOpened(mSwitchView.isOpened());
                }
            }
        });
    }


    /**
     * right_title becomes the save button, whose click handler is attached in clickEvents.
     */
    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("路由器设置");
        right_title = (TextView) findViewById(R.id.right_title);
        right_title.setVisibility(View.VISIBLE);
        right_title.setText("保存");

    }

    /**
     * Null until a load returns retCode "000000"; the save handler refuses to run while it is
     * null.
     */
    WifiInfoBean2.DataBean mWifiInfoBean2;

    private void initData() {
        // With no network this shows a toast and returns before the loading dialog is shown, so no
        // dialog is left open.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        // Prepending "" turns the user id into a String for the request map.
        String userId = "" + CommandConstant.user.getUserId();
        BaseParams baseParams = new BaseParams();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mac", deviceItem.getMac());
        params.put("devMac", devMac);
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("OperateID", "GetWifi");
        params.put("wifiType", wifiType);
        params.put("deviceVersion", deviceItem.getDeVersion());
        baseParams.setParam(params);
        // Dismissed in onFinish or onFailure.
        mContext.shapeLoadingDialog.show();
        Subscription subscription = RetrofitManager.getInstance().createService()
                .getGatewayChirldWifiInfo(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<WifiInfoBean2>(mContext) {
                    @Override
                    public void onSuccess(WifiInfoBean2 m) {
                        // Only retCode "000000" counts as success and updates the fields; any
                        // other code only shows the server message.
                        if (TextUtils.equals(m.getRetCode(), "000000")) {
                            mWifiInfoBean2 = m.getData();
                            updateUI();
                        } else {
                            // Appending "" makes a null message show as the text "null" instead of
                            // passing null.
                            ToastUtil.ShowToast_long(mContext, m.getRetMsg() + "");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.ShowToast_long(mContext, msg);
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
        // The subscription is handed to the base page's addSubscribe.
        mContext.addSubscribe(subscription);
    }

    private void updateUI() {
        if (mWifiInfoBean2 == null) {
            return;
        }
        mSwitchView.setOpened(TextUtils.equals("1", mWifiInfoBean2.getWifiSwitch()));
        // Only the first ApWifi entry is shown and edited.
        WifiInfoBean2.DataBean.ApWifiBean apWifiBean = mWifiInfoBean2.getApWifi().get(0);
        if (apWifiBean == null) {
            return;
        }
        // etPWD gets a fixed eight-character placeholder, and its watcher copies that into tvPwd,
        // so tvPwd must be set to the real password after this line. Swapping the two lines would
        // leave the placeholder as the password that gets saved.
        etPWD.setText("00000000");
        tvPwd.setText(apWifiBean.getPwd() == null ? "" : apWifiBean.getPwd());
        etSSID.setText(apWifiBean.getSsid() == null ? "" : apWifiBean.getSsid());
        // Moves the cursor to the end of the loaded SSID.
        etSSID.setSelection(etSSID.length());
    }

    @Override
    protected void reload() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.new_gateway_settingpage;
    }

    /**
     * Starts this page with the three extras that initViews reads back.
     */
    public static void toThisPage(DeviceNewBean.DataBean dataBean, String devMac, String deviceName, Context context) {
        Intent intent = new Intent(context, NewGatewayWifiSettingActivity.class);
        intent.putExtra("devMac", devMac);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("deviceItem", dataBean);
        context.startActivity(intent);
    }
}
