/*
 * Runs the SDK's one-step native network setup by wrapping the inherited Wi-Fi setup start and
 * stop: the base step runs first, then the native process starts or stops. Unlike the cloud
 * variant, this model takes only the SSID, password and UUID.
 */
package com.zalvafen.smarthome.ui.sdkjd.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;
import com.jd.smartcloudmobilesdk.confignet.OneStepNativeModel;
import com.zalvafen.smarthome.bean.AddDeviceBean;

 /**
 * Activity for onestep native process.
 */
public class OneStepNativeActivity extends WiFiConfigActivity {

    @Override
    protected void startWifiConfig() {
        super.startWifiConfig();
        startOneStepConfigNative();
    }

    @Override
    protected void stopWifiConfig(String reason, boolean success) {
        super.stopWifiConfig(reason, success);
        // Runs after the base stop on every call, regardless of the success flag.
        stopOneStepConfigNative();
    }

    private void startOneStepConfigNative() {
        OneStepNativeModel oneStepModel = new OneStepNativeModel(mWifiSSID, mWifiPwd,
                mProductUUID);
        // Progress and results arrive through the inherited mConfigCallback.
        ConfigNetManager.getInstance().startOneStepConfigNative(oneStepModel, mConfigCallback);

    }


    private void stopOneStepConfigNative() {
        ConfigNetManager.getInstance().stopOneStepConfigNative();
    }

    public static void toThisPage(Context context, AddDeviceBean bean, String wifiName,
                                  String wifiPwd, String uuid, ProductModel productModel) {
        Intent intent = new Intent(context, OneStepNativeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        // The product model is still packed, so this page gets the same extras as the cloud
        // variant even though native setup never reads it here.
        bundle.putSerializable("mProductModel", productModel);
        intent.putExtra("wifiName", wifiName);
        intent.putExtra("wifiPwd", wifiPwd);
        intent.putExtra("uuid", uuid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
