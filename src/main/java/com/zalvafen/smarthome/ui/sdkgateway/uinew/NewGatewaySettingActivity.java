/*
 * Loads a gateway's Wi-Fi settings (SSID, password, on/off state, timed window) from the server
 * and sends edits back. initViews reads the device from the intent and binds views, and onStart
 * calls initData each time the screen becomes visible, which fetches GET_WIFI_INFO and fills the
 * views through updateUI. clickEvents wires the switches, time pickers and save button to
 * GatewayDeviceManager calls, whose Handler callbacks treat what == 1 as success. Successful Wi-Fi
 * changes post "updateAction" on RxBus with NewGatewayPage's class name so that page reloads.
 * Every request shares deviceItem and wifiType.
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

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkgateway.GatewayDeviceManager;
import com.zalvafen.smarthome.ui.sdkgateway.OpParams;
import com.zalvafen.smarthome.ui.sdkgateway.WifiInfoBean;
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

/**
 * Wifi设置
 */
public class NewGatewaySettingActivity extends BaseActivity {

    private GatewayDeviceManager mGatewayDeviceManager;
    private NewGatewaySettingActivity mContext;
    /**
     * Band sent with every request; initViews fixes it to "2.4" and nothing changes it.
     */
    private String wifiType;
    private TextView wifiStartTime, wifiEndTime;

    private View timerLayout;
    private View settingView_start, settingView_end;

    private View re3;

    private SwitchView mSwitchViewWifi;

    private SwitchView mSwitchViewTime;
    /**
     * Device passed in by toThisPage; its mac, version and supply code are copied into each
     * request.
     */
    private DeviceNewBean.DataBean deviceItem;

    private EditText etSSID;
    private TextView topSSIDText;
    /**
     * Shows the placeholder "00000000" after loading; typing here replaces the password held in
     * tvPwd.
     */
    private EditText etPWD;
    /**
     * Holds the password actually saved: the server value after loading, or whatever was last
     * typed into etPWD.
     */
    private TextView tvPwd;
    private CheckBox showView;

    private Toolbar toolbar;
    private TextView toolbarTitle, right_title;

    @Override
    protected void initViews() {
        // Kept as the Context for dialogs, toasts, click binding and the loading dialog.
        mContext = this;

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Read under the same "deviceItem" key that toThisPage writes.
        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");
        wifiType = "2.4";

        mGatewayDeviceManager = GatewayDeviceManager.get(deviceItem, mContext);

        initTitle();

        etSSID = (EditText) findViewById(R.id.etSSID);
        topSSIDText = (TextView) findViewById(R.id.topSSIDText);
        etPWD = (EditText) findViewById(R.id.etPwd);
        tvPwd = (TextView) findViewById(R.id.tvPwd);

        mSwitchViewWifi = (SwitchView) findViewById(R.id.wifi_onfoff);
        re3 = findViewById(R.id.re3);
        showView = (CheckBox) findViewById(R.id.showView);
        // The password starts masked; the showView checkbox switches between masked and visible.
        etPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        timerLayout = findViewById(R.id.timerLayout);
        mSwitchViewTime = (SwitchView) findViewById(R.id.timer_onfoff_sw);
        settingView_end = findViewById(R.id.settingView_end);
        settingView_start = findViewById(R.id.settingView_start);

        wifiStartTime = (TextView) findViewById(R.id.wifiStartTime);
        wifiEndTime = (TextView) findViewById(R.id.wifiEndTime);

        // The timer window stays hidden until updateUI or setTimeActive finds the timer active.
        timerLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in initViews reloads the settings whenever the screen returns
        // to the foreground.
        initData();
    }

    @Override
    protected void clickEvents() {

        // End-time picker: the current start and end labels go to the dialog, and the fourth
        // argument false marks an end-time edit. On what == 1 only the label changes; the new time
        // reaches the device only when the timer switch is toggled.
        mContext.baseCliked(settingView_end, new Action1() {
            @Override
            @SuppressLint("HandlerLeak")
            public void call(Object obj) {
                String startTime = wifiStartTime.getText().toString();
                String endTime = wifiEndTime.getText().toString();
                mGatewayDeviceManager.initOpenTimeDialog(wifiType, startTime, endTime, false, true, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            String value = mGatewayDeviceManager.getChangedValue();
                            wifiEndTime.setText(value);
                        }
                    }
                });
            }
        });

        // Start-time picker, identical to the end-time one except that the fourth argument is true
        // and the result goes to wifiStartTime.
        mContext.baseCliked(settingView_start, new Action1() {
            @Override
            @SuppressLint("HandlerLeak")
            public void call(Object obj) {
                String startTime = wifiStartTime.getText().toString();
                String endTime = wifiEndTime.getText().toString();
                mGatewayDeviceManager.initOpenTimeDialog(wifiType, startTime, endTime, true, true, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            String value = mGatewayDeviceManager.getChangedValue();
                            wifiStartTime.setText(value);
                        }
                    }
                });
            }
        });


        //定时 ON OFF
        mSwitchViewTime.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                setTimeActive(mSwitchViewTime, "1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                setTimeActive(mSwitchViewTime, "0");
            }
        });


        // The Wi-Fi switch sends the enable or disable operate ID as OperateID.
        mSwitchViewWifi.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                setWifiActive(mSwitchViewWifi, "SET_WLAN_SSID_ENABLE");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                setWifiActive(mSwitchViewWifi, "SET_WLAN_SSID_DISABLE");
            }
        });


        // Copies every edit into tvPwd, so the save button sends the typed text instead of the
        // loaded password.
        etPWD.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ///tvPwd  显示密码，隐藏的
                tvPwd.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //密码明暗
        showView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the text variation changes, so the field stays plain text and only its
                // masking differs.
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
            @SuppressLint("HandlerLeak")
            @Override
            public void call(Object o) {//点击保存
                // The SSID is split into a fixed prefix (topSSIDText, from the server) and the
                // user-edited part (etSSID).
                String front = topSSIDText.getText().toString();
                String SSID = etSSID.getText().toString();
                String PWD = tvPwd.getText().toString();

                // Checks run in order, and the first failure shows its dialog and stops the save:
                // empty SSID, empty password, Chinese in the SSID, password shorter than 8, then
                // any character outside the pattern.
                if (TextUtils.isEmpty(SSID)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi名称不能为空", mContext);
                    return;
                } else if (TextUtils.isEmpty(PWD)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi密码不能为空", mContext);
                    return;
                }
                if (Util.hasChinese(SSID)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi名称暂不支持中文", mContext);
                    return;
                }
                // The length check uses tvPwd, so an untouched field checks the loaded server
                // password rather than the placeholder.
                if (PWD.length() < 8) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi密码不能小于8位", mContext);
                    return;
                }
                // matches requires the whole string to fit, so "Home1" passes while "Home_1" fails
                // on the underscore and "My Wifi" fails on the space.
                boolean res = SSID.matches("[A-Za-z0-9\\u4e00-\\u9fa5]+$");
                if (!res) {
                    DialogUtil.showSingleConfirmDialog("请勿输入特殊字符", mContext);
                    return;
                }
                OpParams params = new OpParams();
                params.setWifiType(wifiType);
                params.setMac(deviceItem.getMac());
                params.setSupplyCode("TIANYI");
                // The prefix and the user part are joined without a separator; for example, prefix
                // "ABC-" with "Home1" is sent as "ABC-Home1".
                params.setSSID(front + SSID);
                params.setPWD(PWD);
                params.setUserId(CommandConstant.user.getUserId());
                params.setOperateID("SET_WIFI_INFO");
                GatewayDeviceManager.opDevice(params, mContext, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // On success NewGatewayPage is told to refresh; this screen does not
                        // reload its own fields.
                        if (msg.what == 1) {//刷新数据
                            RxBus.get().post("updateAction", NewGatewayPage.class.getName());
                        }
                    }
                });
            }
        });

    }


    /**
     * Sends the Wi-Fi enable or disable operation. On what == 1 it posts the refresh event and
     * flips the switch. Any other result re-applies the switch's current state, leaving it
     * unchanged.
     */
    @SuppressLint("HandlerLeak")
    private void setWifiActive(SwitchView mSwitchView, String active) {
        OpParams params = new OpParams();
        params.setMac(deviceItem.getMac());
        params.setSupplyCode("TIANYI");
        params.setUserId(CommandConstant.user.getUserId());
        params.setDeviceVersion(deviceItem.getDeVersion());
        params.setWifiType(wifiType);
        params.setOperateID(active);

        GatewayDeviceManager.opDevice(params, mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    RxBus.get().post("updateAction", NewGatewayPage.class.getName());
                    mSwitchView.setOpened(!mSwitchView.isOpened());
                } else {
                    mSwitchView.setOpened(mSwitchView.isOpened());
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void setTimeActive(SwitchView mSwitchView, String active) {

        // Empty labels fall back to the whole day, 00:00 to 23:59. The values are written back so
        // the labels match what is sent.
        String startTime = TextUtils.isEmpty(wifiStartTime.getText().toString()) ? "00:00" : wifiStartTime.getText().toString();
        String endTime = TextUtils.isEmpty(wifiEndTime.getText().toString()) ? "23:59" : wifiEndTime.getText().toString();

        wifiStartTime.setText(startTime);
        wifiEndTime.setText(endTime);

        // The start and end times go with every toggle, so times picked earlier in the dialogs are
        // applied here.
        mGatewayDeviceManager.setDeviceWiFiTiming(
                wifiType, startTime, endTime, false, active, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            // The switch flips only when the request succeeds; on any other result
                            // it keeps its current state.
                            mSwitchView.setOpened(!mSwitchView.isOpened());
                        } else {
                            mSwitchView.setOpened(mSwitchView.isOpened());
                        }
                        // The time rows follow the switch's final state, so they appear only while
                        // the timer is on.
                        timerLayout.setVisibility(mSwitchView.isOpened() ? View.VISIBLE : View.GONE);

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_gateway_setting;
    }

    /**
     * Also creates right_title, which clickEvents uses as the save button, so it must run before
     * clickEvents.
     */
    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Wi-Fi设置");

        right_title = (TextView) findViewById(R.id.right_title);
        right_title.setVisibility(View.VISIBLE);
        right_title.setText("保存");

    }

    private void initData() {
        // Without a network it shows a toast and returns before the loading dialog opens, leaving
        // the views as they were.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }

        // Concatenating with "" makes the user ID a String in the request map.
        String userId = "" + CommandConstant.user.getUserId();
        BaseParams params = new BaseParams();
        Map<String, Object> map = new HashMap();
        map.put("userId", userId);
        map.put("mac", deviceItem.getMac());
        // This request takes the supply code from the device, while the operations use the fixed
        // "TIANYI".
        map.put("supplyCode", deviceItem.getSupplyCode());
        map.put("OperateID", "GET_WIFI_INFO");
        map.put("wifiType", wifiType);
        map.put("deviceVersion", deviceItem.getDeVersion());
        params.setParam(map);
        // The loading dialog is shown before subscribing and is dismissed in onFinish or
        // onFailure.
        mContext.shapeLoadingDialog.show();
        Subscription subscription = RetrofitManager.getInstance().createService().getGatewayWifiInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<WifiInfoBean>(mContext) {
                    @Override
                    public void onSuccess(WifiInfoBean baseData) {
                        // Only retCode "000000" fills the views; any other code shows the server's
                        // retMsg in a dialog.
                        if (TextUtils.equals(baseData.getRetCode(), "000000")) {
                            updateUI(baseData.getData());
                        } else {
                            DialogUtil.showSingleConfirmDialog(baseData.getRetMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        DialogUtil.showSingleConfirmDialog(msg, mContext);
                        mContext.shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }
                });
        // Registers the subscription with the base activity.
        mContext.addSubscribe(subscription);

    }

    /**
     * Fills the views from the server data; "1" means on for both the timer flag and the Wi-Fi
     * flag.
     */
    private void updateUI(WifiInfoBean.DataBean dataBean) {
        mSwitchViewTime.setOpened(TextUtils.equals("1", dataBean.getActiveWifi()));
        mSwitchViewWifi.setOpened(TextUtils.equals("1", dataBean.getWifiEnable()));
        // Must run before tvPwd is set, because this setText fires the TextWatcher, which copies
        // "00000000" into tvPwd. The next line then overwrites that with the real password.
        etPWD.setText("00000000");
        // A null password, SSID or prefix becomes an empty string, so a null SSID blocks saving
        // with the empty-name dialog.
        tvPwd.setText(dataBean.getPWD() == null ? "" : dataBean.getPWD());
        etSSID.setText(dataBean.getSSID() == null ? "" : dataBean.getSSID());
        // Places the cursor after the loaded SSID.
        etSSID.setSelection(etSSID.length());

        topSSIDText.setText(dataBean.getTopSSIDName() == null ? "" : dataBean.getTopSSIDName());
        wifiStartTime.setText(dataBean.getWifiStartTime());
        wifiEndTime.setText(dataBean.getWifiEndTime());
        // The time rows are shown only when the timer flag is "1", the same rule the timer switch
        // uses.
        timerLayout.setVisibility(TextUtils.equals("1", dataBean.getActiveWifi()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Entry point; the bean is passed as a Serializable extra under "deviceItem", the key
     * initViews reads back.
     */
    public static void toThisPage(DeviceNewBean.DataBean bean, Context context) {
        Intent intent = new Intent(context, NewGatewaySettingActivity.class);
        intent.putExtra("deviceItem", bean);
        context.startActivity(intent);
    }
}
