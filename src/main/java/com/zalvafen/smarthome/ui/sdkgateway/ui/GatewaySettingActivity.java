/*
 * Lets the user view and change a gateway's Wi-Fi name and password for wifiType "2.4". On every
 * onStart it fetches the current settings from the server for the device passed in the intent,
 * then fills the form through updateUI. The toolbar's save button validates the input and sends a
 * SET_WIFI_INFO operation through GatewayDeviceManager. The password that is sent is read from
 * tvPwd, which a text watcher keeps in step with the password field. That view is the state shared
 * by the fetch, the edit and the save.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.content.Context;
import android.content.Intent;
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
import com.zalvafen.smarthome.widget.SwitchView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GatewaySettingActivity extends BaseActivity {

    private EditText etSSID;
    private EditText etPWD;
    private TextView tvPwd;
    private TextView topSSIDText;
    private SwitchView mSwitchView;
    private CheckBox showView;
    private TextView right_title;
    /**
     * Band sent with both the fetch and the save, fixed to "2.4" in initViews.
     */
    private String wifiType;

    /**
     * Device taken from the "deviceItem" extra. Its MAC, supply code and version key the fetch,
     * and its MAC keys the save.
     */
    private DeviceNewBean.DataBean deviceItem;
    private View re3;
    private GatewaySettingActivity mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    protected void initViews() {
        mContext = this;
        Intent intent = getIntent();
        if (intent == null){
            return;
        }

        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");

        wifiType = "2.4";
        initTitle();
        etSSID = (EditText) findViewById(R.id.etSSID);
        etPWD = (EditText) findViewById(R.id.etPwd);
        tvPwd = (TextView) findViewById(R.id.tvPwd);
        topSSIDText= (TextView) findViewById(R.id.topSSIDText);
        mSwitchView = (SwitchView) findViewById(R.id.wifi_onfoff);

        re3 = findViewById(R.id.re3);
        showView = (CheckBox) findViewById(R.id.showView);
        // Starts hidden. The checkbox listener switches between this variation and the visible
        // one.
        etPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each onStart, not just the first, so coming back to this page fetches again and
        // overwrites unsaved edits.
        initData();
    }

    @Override
    protected void clickEvents() {
        mSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {

            }

            @Override
            public void toggleToOff(SwitchView view) {

            }
        });

        etPWD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into tvPwd, the value the save reads. updateUI relies on this
                // firing to order its two password writes.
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
                    // Visible mode sets the text class with the visible password variation. Hidden
                    // mode restores the hidden password variation.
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
            public void call(Object o) {
                // The prefix shown in topSSIDText can't be edited here, but it is joined in front
                // of the typed name when saving.
                String topSSID=topSSIDText.getText().toString();
                String ssid = etSSID.getText().toString();
                String pwd = tvPwd.getText().toString();

                // Checks run in this order and stop at the first failure with a single-button
                // dialog: empty name, empty password, Chinese in the name, password under 8
                // characters, then characters outside letters, digits and the CJK range. A
                // 7-character password fails and an 8-character one passes. A name like "my_wifi"
                // gets past the first three name checks but fails the pattern on the underscore.
                if (TextUtils.isEmpty(ssid)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi名称不能为空", mContext);
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi密码不能为空", mContext);
                    return;
                }

                if (Util.hasChinese(ssid)) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi名称暂不支持中文", mContext);
                    return;
                }

                if (pwd.length() < 8) {
                    DialogUtil.showSingleConfirmDialog("Wi-Fi密码必须大于8位", mContext);
                    return;
                }

                if (!ssid.matches("[A-Za-z0-9\\u4e00-\\u9fa5]+$")) {
                    DialogUtil.showSingleConfirmDialog("请勿输入特殊字符", mContext);
                    return;
                }

                OpParams params = new OpParams();
                params.setWifiType(wifiType);
                // The supply code sent here is the fixed "TIANYI", while initData sends
                // deviceItem's own supply code.
                params.setMac(deviceItem.getMac());
                params.setSupplyCode("TIANYI");
                // For example, topSSID "ABC-" and typed "home" are sent as "ABC-home".
                params.setSSID(topSSID + ssid);
                params.setPWD(pwd);
                params.setUserId(CommandConstant.user.getUserId());
                params.setOperateID("SET_WIFI_INFO");

                GatewayDeviceManager.opDevice(params, mContext, null);
            }
        });
    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Wi-Fi设置");
        right_title = (TextView) findViewById(R.id.right_title);
        // right_title is the save button. clickEvents attaches the save handler to it, so it has
        // to be looked up before that runs.
        right_title.setVisibility(View.VISIBLE);
        right_title.setText("保存");
    }

    private void initData() {

        // Without a connection it only shows a toast. The form keeps what it held and no loading
        // dialog appears.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }

        // userId becomes a String by concatenation. The map, including the capitalized OperateID
        // key, goes into BaseParams for getGatewayWifiInfo.
        String userId = "" + CommandConstant.user.getUserId();
        BaseParams params = new BaseParams();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("mac", deviceItem.getMac());
        paramMap.put("supplyCode", deviceItem.getSupplyCode());
        paramMap.put("OperateID", "GET_WIFI_INFO");
        paramMap.put("wifiType", wifiType);
        paramMap.put("deviceVersion", deviceItem.getDeVersion());
        params.setParam(paramMap);

        mContext.shapeLoadingDialog.show();
        // The request runs on the IO scheduler and its callbacks on the main thread, so updateUI
        // can touch views directly.
        Subscription subscribe = RetrofitManager.getInstance()
                .createService()
                .getGatewayWifiInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<WifiInfoBean>(mContext) {
                    @Override
                    public void onSuccess(WifiInfoBean wifiInfoBean) {
                        // Only retCode "000000" counts as success. Any other code shows the
                        // server's retMsg as a long toast, where appending "" turns a null message
                        // into "null".
                        if (TextUtils.equals(wifiInfoBean.getRetCode(), "000000")) {

                            updateUI(wifiInfoBean.getData());
                        } else {
                            ToastUtil.ShowToast_long(mContext, wifiInfoBean.getRetMsg() + "");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The loading dialog is dismissed here as well as in onFinish.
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
        mContext.addSubscribe(subscribe);
    }

    private void updateUI(WifiInfoBean.DataBean data) {
        // Only wifiEnable "1" turns the switch on. Any other value, null included, turns it off,
        // since TextUtils.equals accepts null.
        mSwitchView.setOpened(TextUtils.equals("1", data.getWifiEnable()));
        // Order matters here. Setting etPWD fires the watcher, which writes "00000000" into tvPwd,
        // and the next line replaces that with the server password. A save without edits therefore
        // sends the stored password, and swapping the two lines would send the placeholder
        // instead.
        etPWD.setText("00000000");
        // Null fields from the server become empty text here and on the next lines.
        tvPwd.setText(data.getPWD()==null?"":data.getPWD());
        etSSID.setText(data.getSSID()==null?"":data.getSSID());
        // Moves the cursor to the end of the loaded name.
        etSSID.setSelection(etSSID.length());
        topSSIDText.setText(data.getTopSSIDName()==null?"":data.getTopSSIDName());
    }

    /**
     * Stores the item as a plain extra under "deviceItem", the key initViews reads.
     */
    public static void toThisPage(DeviceNewBean.DataBean item,Context context) {
        Intent intent = new Intent(context, GatewaySettingActivity.class);
        intent.putExtra("deviceItem", item);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_gateway_settingpage;
    }
}
