package com.jd.smartcloudmobilesdk.devicecontrol;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/** Device operations on the JD cloud. */
public final class DeviceControlManager {
    private DeviceControlManager() {
    }

    /**
     * Unbinds a device from the signed-in user: POST {cloud}/c/service/unbindDevice
     * {"feed_id":..,"unbind_type":..}. The answer is {"status":0,"result":..} once unbound.
     */
    public static void unbindDevice(String feedId, String unbindType, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId == null ? "" : feedId);
        params.put("unbind_type", unbindType == null ? "" : unbindType);
        NetManager.post(NetManager.url("/c/service/unbindDevice"), params, callback);
    }
}
