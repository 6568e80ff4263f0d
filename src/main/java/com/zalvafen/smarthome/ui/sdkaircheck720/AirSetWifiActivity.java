/*
 * Collects the Wi-Fi password for a network chosen on an earlier screen and passes the network
 * name, the password, wifiMac and the device bean to FindDeviceActivity720. toThisPage writes the
 * intent extras that initViews reads into fields, so the screen depends on those keys being
 * present. Tapping next runs nextStep, which goes through a permission callback on API levels
 * above 22. nextStep requires a 2.4 GHz-style (non-5 GHz) Wi-Fi connection and a password of at
 * least 8 characters before it moves on.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;

import rx.functions.Action1;

/**
 * Screen for entering the Wi-Fi password. The SSID picked from the device's list, the entered
 * password and the wifiMac extra are passed to FindDeviceActivity720.
 */
public class AirSetWifiActivity extends BaseActivity
{

    /**
     * Holds this activity so the anonymous click and permission callbacks can pass it to nextStep
     * and the dialogs.
     */
    private AirSetWifiActivity mContext;
    private String wifiName;
    private String wifiMac;
    private TextView tvSSID;
    private AddDeviceBean bean;
    private String mid;
    private EditText etPwd;
    private View next;
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_air_setwifi;
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        TextView btn_right = (TextView) findViewById(R.id.right_title);
        title.setText("配置信息");
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViews()
    {
        initTitle();
        mContext = this;
        // Keys match those written by toThisPage. A missing extra leaves the field null, and
        // tvSSID then shows empty text.
        wifiName = getIntent().getStringExtra("wifiName");
        wifiMac = getIntent().getStringExtra("wifiMac");
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        mid = getIntent().getStringExtra("mid");
        etPwd = (EditText) findViewById(R.id.et_pwd);
        tvSSID = (TextView) findViewById(R.id.tvSSID);
        next = findViewById(R.id.next);

        tvSSID.setText(wifiName);
    }

    @Override
    protected void clickEvents()
    {
        baseCliked(next, new Action1()
        {
            @Override
            public void call(Object o) {
                // SDK_INT above 22 means API 23 or later, where the permission helper is consulted
                // first; older versions go straight to nextStep. If the helper calls onFail,
                // nothing happens and the user stays on this screen.
                if (Build.VERSION.SDK_INT > 22) {
                    PermissonUtil.doCameraPermission(new PermissonUtil.CallBack()
                    {
                        @Override
                        public void onSuccess(boolean b) {
                            nextStep(mContext);
                        }
                        @Override
                        public void onFail() {}
                    },mContext);
                }else
                    nextStep(mContext);
            }
        });
    }

    private void nextStep(AirSetWifiActivity context) {
        // The phone's current SSID is only tested for null here. The network sent onward is
        // wifiName from the intent, not this value.
        String ssid = AppUtil.getConnectWifiSSid(context);
        // A non-null SSID and a Wi-Fi network type are both required; otherwise the final else
        // shows a dialog asking the user to connect to Wi-Fi first.
        if (ssid != null && NetWorkUtil.isWifi(context)) {
            // A 5 GHz connection stops here with a tip dialog, before the password is looked at.
            if(NetWorkUtil.is5GHz(context)){
                DialogUtil.showSingleConfirmDialog(getResources().getString(R.string.wifi5g_tip), context);
                return;
            }
            if(TextUtils.isEmpty(etPwd.getText().toString())){
                DialogUtil.showSingleConfirmDialog("请输入Wi-Fi密码", context);
                return;
            }
            // Surrounding spaces are part of the password and count toward the 8.
            if (TextUtils.isEmpty(etPwd.getText().toString())||etPwd.getText().toString().length()<8){
                ToastUtil.ShowToast_long(context, "密码格式有误");
                return;
            }

            if(TextUtils.isEmpty(etPwd.getText().toString())){
                DialogUtil.showSingleConfirmDialog("请输入Wi-Fi密码", context);
                return;
            }
            String wifiPwd = etPwd.getText().toString();
            // The network the user picked from the device's list (shown in tvSSID) goes on with its password.
            FindDeviceActivity720.toPage(context, bean, wifiName, wifiPwd, wifiMac);
        } else
            DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", context);
    }


    /**
     * ssid is shown and travels on as wifiName; bssid travels on as wifiMac. No "mid" extra is put, so mid
     * reads null when the screen is opened this way.
     */
    public static void toThisPage(Context con, AddDeviceBean bean, String ssid, String bssid)
    {
        // The bean goes into a Bundle that putExtras merges into the intent, so initViews reads it
        // back with getSerializableExtra under the same "bean" key.
        Intent intent = new Intent(con, AirSetWifiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtra("wifiName", ssid);
        intent.putExtra("wifiMac", bssid);
        intent.putExtras(bundle);
        con.startActivity(intent);
    }


}
