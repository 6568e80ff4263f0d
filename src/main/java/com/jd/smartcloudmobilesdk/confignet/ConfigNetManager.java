package com.jd.smartcloudmobilesdk.confignet;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.config.ConfigPacketEncoder;
import com.jd.smartcloudmobilesdk.confignet.wifi.config.JsonPacketBuilder;
import com.jd.smartcloudmobilesdk.confignet.wifi.config.VersionedJsonPacketBuilder;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Product information from the JD cloud, and one-step Wi-Fi configuration over the LAN.
 *
 * <p>A one-step configuration builds a packet script for the Wi-Fi name and password, sends it on
 * the LAN until a device of the product answers the LAN scan, and reports every device found (see
 * {@link OneStepConfigSession} for the packets and the settings). One configuration runs at a
 * time; starting one stops the one before.
 */
public final class ConfigNetManager {
    /** Config type whose script is the versioned JSON format (codes 118-122). */
    static final int CONFIG_TYPE_VERSIONED = 1113;

    private static final ConfigNetManager INSTANCE = new ConfigNetManager();

    private OneStepConfigSession cloudSession;
    private OneStepConfigSession nativeSession;

    private ConfigNetManager() {
    }

    public static ConfigNetManager getInstance() {
        return INSTANCE;
    }

    /**
     * Product information: POST {cloud}/c/service/getProductByProductUUID {"product_uuid":..}. The
     * answer's "result" holds the product (with its "config_type").
     */
    public static void getProductByProductUUID(String productUuid, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_uuid", productUuid == null ? "" : productUuid);
        NetManager.post(NetManager.url("/c/service/getProductByProductUUID"), params, callback);
    }

    public synchronized void startOneStepConfigCloud(OneStepCloudModel model, WiFiConfigCallback callback) {
        stopAll();
        String script = null;
        String error = checkWifi(model == null ? null : model.getSsid());
        if (error == null) {
            try {
                script = cloudScript(model);
            } catch (RuntimeException e) {
                script = null;
            }
            if (script == null || script.isEmpty()) {
                error = "配网参数错误";
            }
        }
        cloudSession = new OneStepConfigSession(script, model == null ? "" : model.getProductUuid(), callback);
        cloudSession.start(error);
    }

    public synchronized void stopOneStepConfigCloud() {
        if (cloudSession != null) {
            cloudSession.stop();
            cloudSession = null;
        }
    }

    public synchronized void startOneStepConfigNative(OneStepNativeModel model, WiFiConfigCallback callback) {
        stopAll();
        String script = null;
        String error = checkWifi(model == null ? null : model.getSsid());
        if (error == null) {
            try {
                script = nativeScript(model.getSsid(), model.getPassword());
            } catch (RuntimeException e) {
                script = null;
            }
            if (script == null || script.isEmpty()) {
                error = "配网参数错误";
            }
        }
        nativeSession = new OneStepConfigSession(script, model == null ? "" : model.getProductUuid(), callback);
        nativeSession.start(error);
    }

    public synchronized void stopOneStepConfigNative() {
        if (nativeSession != null) {
            nativeSession.stop();
            nativeSession = null;
        }
    }

    private void stopAll() {
        stopOneStepConfigCloud();
        stopOneStepConfigNative();
    }

    private static String checkWifi(String ssid) {
        if (ssid == null || ssid.isEmpty()) {
            return "Wi-Fi名称为空";
        }
        return null;
    }

    /**
     * The script for a config type: type 1113, the versioned JSON format; any other type, the JSON
     * format.
     */
    static String cloudScript(OneStepCloudModel model) {
        String ssid = model.getSsid();
        String pass = model.getPassword() == null ? "" : model.getPassword();
        try {
            if (model.getConfigType() == CONFIG_TYPE_VERSIONED) {
                JSONObject wifi = new JSONObject();
                wifi.put("ssid", ssid);
                wifi.put("pass", pass);
                JSONObject config = new JSONObject();
                config.put("version", "1.0");
                config.put("wifi", wifi);
                return VersionedJsonPacketBuilder.buildVersionedJsonConfig(config.toString());
            }
            JSONObject config = new JSONObject();
            config.put("ssid", ssid);
            config.put("pass", pass);
            return JsonPacketBuilder.buildJsonConfig(config.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** The SDK's own format: packet lengths (see ConfigPacketEncoder). */
    static String nativeScript(String ssid, String password) {
        String pass = password == null ? "" : password;
        synchronized (ConfigPacketEncoder.class) {
            new ConfigPacketEncoder(ssid, pass);
            return ConfigPacketEncoder.buildConfigString(ssid, pass);
        }
    }
}
