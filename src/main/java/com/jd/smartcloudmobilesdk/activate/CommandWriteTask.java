/*
 * Runs on its own thread and writes the activation command to the device through JDLink, retrying
 * until the reply's "code" is "0" or five attempts have been made. On success it posts to the main
 * thread a bind request to "/f/service/bind", carrying the product uuid, feed id and access key
 * from the activation result; BindRequestCallback handles the reply. On any other code it builds a
 * JSON error string from that code and message and reports BIND_FAIL. A thrown error is reported
 * with status -1. The finally block always removes the device MAC from activatingMacs.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smart.jdlink.JDLink;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

final class CommandWriteTask implements Runnable {
    final DeviceActivator activator;
    final String command;
    final WiFiScanDevice device;
    final ActiveResult result;

    CommandWriteTask(DeviceActivator activator, String command, WiFiScanDevice device, ActiveResult result) {
        this.activator = activator;
        this.command = command;
        this.device = device;
        this.result = result;
    }

    @Override
    public void run() {
        // Starts at "-1" so the loop body runs at least once.
        String code = "-1";
        String msg = "";
        int attempts = 0;
        try {
            // Stops on the first "0" code or once this task's own counter reaches 5, so
            // attempts made by other tasks do not count against this one.
            while (!("0".equals(code)) && attempts < 5) {
                attempts += 1;
                String ret = JDLink.getInstance().joylink2_cmd_exec(command);
                new StringBuilder("write2Device 次数 = ").append(attempts).append(" result = ").append(ret);
                // A reply that is not JSON throws here, which ends the retries and leads to the
                // status -1 report in the catch.
                JSONObject obj = new JSONObject(ret);
                code = obj.optString("code");
                msg = obj.optString("msg");
            }

            if (("0").equals(code)) {
                new StringBuilder("activate device 尝试了").append(attempts).append("次 写入成功");
                //写入成功后在主线程请求绑定
                activator.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("product_uuid", device.getProductuuid());
                        params.put("device_name", "");
                        params.put("feed_id", result.getFeed_id());
                        params.put("access_key", result.getAccess_key());
                        NetManager.post(NetManager.url("/f/service/bind"), params,
                                new BindRequestCallback(activator, result, device));
                    }
                });
            } else {

                // code must be numeric. A missing or non-numeric code throws here, and the catch
                // below then reports a failure.
                int errorCode = Integer.parseInt(code);
                // Example: code "3" and msg "timeout" give {"status": 3,"error": {"errorCode":
                // 3,"errorInfo":"timeout"}}, the shape BindRequestCallback also receives from the
                // server.
                final String callBackResult = String.format(Locale.getDefault(), "{\"status\": %d,\"error\": {" +
                                "\"errorCode\": %d,\"errorInfo\":\"%s\"" +
                                "}}",
                        errorCode, errorCode, msg);
                if (activator.mainHandler != null && activator.bindCallback != null) {
                    activator.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (activator.bindCallback != null) {
                                activator.bindCallback.bindResult(BindResult.error(device, callBackResult),
                                        BindResultCode.BIND_FAIL);
                            }
                        }
                    });
                }
            }
        } catch (Throwable e) {
            // Catches Throwable, so even errors thrown by JDLink become a BIND_FAIL with status
            // and errorCode -1 and the last message read.
            e.printStackTrace();
            if (activator.mainHandler != null && activator.bindCallback != null) {
                final String failResult = String.format(Locale.getDefault(), "{\"status\": %d,\"error\": {" +
                                "\"errorCode\": %d,\"errorInfo\":\"%s\"" +
                                "}}",
                        -1, -1, msg);
                activator.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activator.bindCallback != null) {
                            activator.bindCallback.bindResult(BindResult.error(device, failResult),
                                    BindResultCode.BIND_FAIL);
                        }
                    }
                });
            }
        } finally {
            // Runs on every path, so a later activateDevice call for the same MAC is not skipped
            // as still in progress.
            activator.activatingMacs.remove(device.getMac());
        }
    }
}
