package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import rx.functions.Action1;

/**
 * First step of adding a gateway, shown when the phone is not on Wi-Fi: it asks the user to join
 * the gateway's Wi-Fi. Next opens the second step once the phone is on Wi-Fi, and the Wi-Fi
 * settings otherwise.
 */
public class GatewayGuidActivity1 extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_gateway_guid1;
    }

    @Override
    protected void initViews() {
        setNavLeftBackAndTitle("安装指导");
    }

    @Override
    protected void clickEvents() {
        baseCliked(findViewById(R.id.next), new Action1() {
            @Override
            public void call(Object o) {
                if (NetWorkUtil.isWifi(GatewayGuidActivity1.this)) {
                    AddDeviceBean bean = new AddDeviceBean();
                    bean.setDeviceName("天翼网关");
                    bean.setDeviceType("1001");
                    bean.setSupplyCode("TIANYI");
                    GatewayGuidActivity2.toThisPage(GatewayGuidActivity1.this, bean);
                    finish();
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }
        });
    }

    public static void toThisPage(Activity context) {
        context.startActivity(new Intent(context, GatewayGuidActivity1.class));
    }
}
