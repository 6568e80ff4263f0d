/*
 * Runs the SDK's one-step cloud network setup by hooking the inherited start and stop of Wi-Fi
 * setup. Each hook runs the base step first, then starts or stops the cloud process, which reports
 * through the inherited mConfigCallback. A static launcher packs the device bean, product model,
 * Wi-Fi name, password and UUID into the intent.
 */
package com.zalvafen.smarthome.ui.sdkjd.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;
import com.jd.smartcloudmobilesdk.confignet.OneStepCloudModel;
import com.zalvafen.smarthome.bean.AddDeviceBean;

/**
 * Activity for onestep cloud process.
 */
public class OneStepCloudActivity extends WiFiConfigActivity {

    @Override
    protected void startWifiConfig() {
        super.startWifiConfig();
        startOneStepConfigCloud();
    }

    @Override
    protected void stopWifiConfig(String reason, boolean success) {
        super.stopWifiConfig(reason, success);
        // Runs after the base handling on every stop, whether the success flag is true or false.
        stopOneStepConfigCloud();
    }


    private void startOneStepConfigCloud() {
        // Falls back to config type 0 when no product model was supplied, so a null model still
        // starts setup.
        int configType = 0;
        if (mProductModel != null) {
            configType = mProductModel.getConfig_type();
        }
        OneStepCloudModel oneStepModel = new OneStepCloudModel(mWifiSSID, mWifiPwd, mProductUUID,
                configType, "");
        ConfigNetManager.getInstance().startOneStepConfigCloud(oneStepModel, mConfigCallback);

    }

    private void stopOneStepConfigCloud() {
        ConfigNetManager.getInstance().stopOneStepConfigCloud();
    }

    public static void toThisPage(Context context, AddDeviceBean bean, String wifiName,
                                  String wifiPwd, String uuid, ProductModel productModel) {
        Intent intent = new Intent(context, OneStepCloudActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putSerializable("mProductModel", productModel);
        intent.putExtra("wifiName", wifiName);
        intent.putExtra("wifiPwd", wifiPwd);
        intent.putExtra("uuid", uuid);
        // Merges the serializable bean and product model into the same extras as the three
        // strings.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
