/*
 * Drives activation and binding of scanned Wi-Fi devices. activateDevices splits the list: devices
 * with an empty or "0" feed id go straight to activateDevice, and the others are sent together to
 * getBindStatus. Of those, devices reported with status 0 or -1 are activated too, and the rest
 * are reported as BIND_SUCCESS. activateDevice asks "/f/service/activateSig" for credentials,
 * builds the cmd 3 activation command and starts a CommandWriteTask thread, which writes the
 * command and then binds. Outcomes reach the caller as BindCallback calls posted to the
 * main-thread handler, and activatingMacs tracks MACs in progress so that a device is not
 * activated twice at once.
 */
package com.jd.smartcloudmobilesdk.activate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.KeyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance via InstanceHolder. Its state (callback, MACs in progress) is shared by
 * every activation.
 */
final class DeviceActivator {
    //当前正在激活的设备列表
    Vector<String> activatingMacs;
    /**
     * Bound to the main looper, so every bindResult call runs on the UI thread.
     */
    Handler mainHandler;
    /**
     * Replaced by each activateDevices call, so activations still running from an earlier call
     * report to the newest callback.
     */
    BindCallback bindCallback;

    /**
     * Private; the single instance comes from InstanceHolder.
     */
    private DeviceActivator() {
        activatingMacs = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sends all feed ids in one request, and only the first non-empty product uuid in the batch is
     * sent.
     */
    private void queryBindStatus(final List<WiFiScanDevice> devices) {
        if (devices.isEmpty()) {
            return;
        }

        String product_uuid = "";
        JSONArray feed_ids = new JSONArray();
        for (WiFiScanDevice device : devices) {
            feed_ids.put(device.getFeedid());

            if (TextUtils.isEmpty(product_uuid)) {
                product_uuid = device.getProductuuid();
            }
        }

        Map<String, Object> bindStatusParams = new HashMap<>();
        bindStatusParams.put("feed_id", feed_ids);
        bindStatusParams.put("product_uuid", product_uuid);

        NetManager.post(NetManager.url("/c/service/getBindStatus"), bindStatusParams, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A response that is not a success reports every device in the batch as a bind
                // failure.
                if (!CommonUtil.isSuccess(response)) {
                    onFailure(response);
                    return;
                }

                try {
                    //绑定状态
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.optJSONArray("result");
                    if (array == null) {
                        onFailure(response);
                        return;
                    }
                    // Each device is matched to the array entry with the same feed_id; a device
                    // with no matching entry gets no callback and is not activated.
                    for (int i = 0; i < devices.size(); i++) {
                        WiFiScanDevice device = devices.get(i);
                        JSONObject resultObj = null;
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject bindInfo = array.optJSONObject(j);
                            if (device.getFeedid().equals(bindInfo.optString("feed_id"))) {
                                resultObj = bindInfo;
                                break;
                            }
                        }
                        if (resultObj != null) {
                            BindResult result = new BindResult();
                            // A missing bind_status defaults to -1, which the check below treats
                            // as not bound and sends to activation.
                            int bindstatus = resultObj.optInt("bind_status", -1);
                            result.setBindStatus(bindstatus);
                            String feedid = resultObj.optString("feed_id");
                            if (!TextUtils.isEmpty(feedid)) {
                                result.setFeedId(feedid);
                            }
                            String device_name = resultObj.optString("device_name");
                            if (!TextUtils.isEmpty(device_name)) {
                                result.setDeviceName(device_name);
                            }
                            result.setDeviceMac(device.getMac());

                            //先看一下解析的bind_status是什么，如果是0或者-1，就去走激活绑定流程
                            int status = result.getBindStatus();
                            // Example: status 0 or -1 leads to activation, while status 1 or any
                            // other value is reported as already bound with BIND_SUCCESS.
                            if (status == 0 || status == -1) {
                                //激活
                                activateDevice(device);
                            } else {
                                //已经绑定，回调给上层
                                if (mainHandler != null && bindCallback != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (bindCallback != null) {
                                                bindCallback.bindResult(BindResult.bound(device, result),
                                                        BindResultCode.BIND_SUCCESS);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse exceptions in this block are only printed; no device in the batch gets
                    // a callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String info) {
                // One BIND_FAIL per device in the batch, all with the same info text.
                for (final WiFiScanDevice device : devices) {
                    if (mainHandler != null && bindCallback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bindCallback != null) {
                                    bindCallback.bindResult(BindResult.error(device, info),
                                            BindResultCode.BIND_FAIL);
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Returns without a callback when the device is null or its MAC is already in activatingMacs.
     */
    final void activateDevice(final WiFiScanDevice targetDevice) {
        if (targetDevice == null) {
            return;
        }

        new StringBuilder("activateDevice device =  ").append(targetDevice.toString());
        if (activatingMacs.contains(targetDevice.getMac())) {
            return;
        }

        // Writes "0" into the caller's device object, so an empty feed id is sent as "0".
        if (TextUtils.isEmpty(targetDevice.getFeedid())) {
            targetDevice.setFeedid("0");
        }

        Map<String, Object> params = new HashMap<>();
        params.put("product_uuid", targetDevice.getProductuuid());
        String rex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // Strips the listed punctuation from the MAC for use as device_id. Example:
        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        String deviceName = Pattern.compile(rex).matcher(targetDevice.getMac()).replaceAll("").trim();
        params.put("device_id", deviceName);
        params.put("feed_id", targetDevice.getFeedid());
        if (targetDevice.getD_idt() != null) {
            params.put("d_idt", targetDevice.getD_idt().toJSONObject());
        }

        NetManager.post(NetManager.url("/f/service/activateSig"), params, new ResponseCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The MAC is added when the request starts. Each failure path below removes it,
                // and on success CommandWriteTask removes it in its finally block.
                activatingMacs.add(targetDevice.getMac());
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    if (!"0".equals(status)) {

                        activatingMacs.remove(targetDevice.getMac());
                        if (mainHandler != null && bindCallback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bindCallback != null) {
                                        bindCallback.bindResult(BindResult.error(targetDevice, response),
                                                BindResultCode.BIND_FAIL);
                                    }
                                }
                            });
                        }
                        return;
                    }
                    String resultJson = object.optString("result");
                    // An empty or absent "result" gives null from Gson, and that null goes to
                    // onFailure below.
                    ActiveResult activeResult = new Gson().fromJson(resultJson, ActiveResult.class);
                    new StringBuilder(" activeResult = ").append(activeResult);
                    ActivateData activeData = null;
                    if (targetDevice != null && activeResult != null) {
                        activeData = new ActivateData();
                        activeData.setLancon(1);
                        activeData.setMac(targetDevice.getMac());
                        activeData.setFeedid(activeResult.getFeed_id());
                        activeData.setAccesskey(activeResult.getAccess_key());
                        // The local key is derived from the access key returned by the server.
                        activeData.setLocalkey(KeyUtil.getLocalKey(activeResult.getAccess_key()));
                        activeData.setServer(activeResult.getServer_ip());
                        activeData.setTcpaes(activeResult.getAes_server_ip());

                        if (null != activeResult.getJoylink_server()) {
                            activeData.setJoylink_server(activeResult.getJoylink_server());
                        }
                    } else {
                        onFailure(response);
                        return;
                    }

                    JSONObject data = null;
                    try {
                        // Gson serializes the activation data, and then c_idt is added when the
                        // server sent one.
                        data = new JSONObject(new Gson().toJson(activeData));
                        if (activeResult.getC_idt() != null) {
                            data.put("c_idt", activeResult.getC_idt().toJSONObject());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The device part is targetDevice.getOriginal() inserted as is, producing
                    // {"cmd":3,"device":<original>,"data":{...}}. The write and its retries block,
                    // so they run on a new thread.
                    String activateCMD = String.format("{\"cmd\":3,\"device\":%s,\"data\":%s}", targetDevice.getOriginal(), data);
                    //激活命令写入
                    new Thread(new CommandWriteTask(DeviceActivator.this, activateCMD, targetDevice, activeResult))
                            .start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON frees the MAC but makes no callback.
                    activatingMacs.remove(targetDevice.getMac());
                }
            }

            @Override
            public void onFailure(String info) {
                activatingMacs.remove(targetDevice.getMac());
                if (mainHandler != null && bindCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bindCallback != null) {
                                bindCallback.bindResult(BindResult.error(targetDevice, info),
                                        BindResultCode.BIND_FAIL);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 激活设备列表
     *
     * @param wiFiScanDevices
     * @param bindCallback
     */
    final void activateDevices(List<WiFiScanDevice> wiFiScanDevices, BindCallback bindCallback) {
        // A null or empty list does nothing, and the stored callback is left unchanged.
        if (wiFiScanDevices != null && !wiFiScanDevices.isEmpty()) {
            this.bindCallback = bindCallback;

            // Works on a copy, so changes the caller makes to its list afterwards do not affect
            // this pass.
            List<WiFiScanDevice> devices = new ArrayList<>(wiFiScanDevices);
            List<WiFiScanDevice> needQueryBind = new ArrayList<>();
            List<WiFiScanDevice> needActivate = new ArrayList<>();

            for (WiFiScanDevice device : devices) {
                // An empty or "0" feed id skips the bind status query and goes straight to
                // activation.
                if (TextUtils.isEmpty(device.getFeedid()) || "0".equals(device.getFeedid())) {
                    needActivate.add(device);
                } else {
                    needQueryBind.add(device);
                }
            }

            if (!needActivate.isEmpty()) {
                for (WiFiScanDevice device : needActivate) {
                    activateDevice(device);
                }
            }

            if (!needQueryBind.isEmpty()) {
                queryBindStatus(needQueryBind);
            }
        }
    }

    /**
     * The instance is created when InstanceHolder is first used, and JVM class initialization
     * makes that creation happen once.
     */
    static final class InstanceHolder {
        static final DeviceActivator instance = new DeviceActivator();
    }
}
