// Stand-in for the uSDK's uSDKDevice: a simulated appliance that has joined the Wi-Fi network given
// to it by smart link. It runs inside this process, so its address is the loopback one.
package com.galdarix.uhome.usdk.api;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;

import java.util.UUID;

public class uSDKDevice {
    private final ConfigurableDevice device;

    uSDKDevice(ConfigurableDevice device) {
        this.device = device;
    }

    public String getDeviceId() {
        return ConfigurableDevice.deviceId(device.mac);
    }

    public String getDeviceMac() {
        return device.mac;
    }

    public String getTypeIdentifier() {
        return device.typeIdentifier;
    }

    public uSDKDeviceType getType() {
        return new uSDKDeviceType(device.typeName);
    }

    public String getIp() {
        return "127.0.0.1";
    }

    /** Issues a new bind key for this device. */
    public void getDeviceBindInfo(String token, final IuSDKGetDeviceBindInfoCallback callback) {
        final String bindInfo = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDeviceBindInfoGet(uSDKErrorConst.RET_USDK_OK, bindInfo);
            }
        });
    }

    @Override
    public String toString() {
        return getType().getValue() + " " + getDeviceId() + " " + getIp();
    }
}
