/*
 * Handles the server's reply to a bind request and turns it into at most one BindCallback call,
 * posted to the activator's main-thread handler. A reply counts as success when its status is "0",
 * or when its nested error object has errorCode "2005". In that case a BindResult is built with
 * bind status 1, the feed id and device name from "result", and the device MAC. Any other reply, a
 * parse exception or a network failure is reported as BIND_FAIL, with the raw response or failure
 * text.
 */
package com.jd.smartcloudmobilesdk.activate;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * Created per bind request by CommandWriteTask, which supplies the activation result so that its
 * feed id can be used as a fallback.
 */
final class BindRequestCallback extends ResponseCallback {
    /**
     * Shared activator whose handler and callback receive the outcome; both are read again at post
     * time and at run time.
     */
    final DeviceActivator activator;
    final ActiveResult result;
    final WiFiScanDevice device;

    BindRequestCallback(DeviceActivator activator, ActiveResult result, WiFiScanDevice device) {
        this.activator = activator;
        this.result = result;
        this.device = device;
    }

    @Override
    public void onSuccess(final String response) {
        try {
            JSONObject object = new JSONObject(response);

            // getString throws when "status" or "error" is missing. The catch below then reports
            // it as a bind failure.
            String status = object.getString("status");
            String errorCode = object.getString("error");
            String errorCode2 = "";
            if (!"0".equals(status)) {
                // The "error" field is itself parsed as JSON only when status is not "0"; if it is
                // not an object string, this throws and the catch reports BIND_FAIL.
                JSONObject errorObj = new JSONObject(errorCode);
                errorCode2 = errorObj.getString("errorCode");
            }
            // Example: status "1" with error {"errorCode":"2005"} takes the success branch, while
            // errorCode "1001" takes the failure branch.
            if ("0".equals(status) || "2005".equals(errorCode2)) {
                //绑定成功
                final BindResult bindResult = new BindResult();
                bindResult.setBindStatus(1);
                JSONObject temp = new JSONObject(response);
                // A reply without "result" uses the activation's feed id (below).
                JSONObject object1 = temp.optJSONObject("result");
                if (object1 == null) {
                    object1 = new JSONObject();
                }
                String feed_id = object1.optString("feed_id");
                // Example: a reply with no "result" object, or an empty feed_id, gets
                // result.getFeed_id() from the activation step.
                bindResult.setFeedId(TextUtils.isEmpty(feed_id) ? result.getFeed_id() : feed_id);
                String device_name = object1.optString("device_name");
                if (!TextUtils.isEmpty(device_name)) {
                    bindResult.setDeviceName(device_name);
                }
                bindResult.setDeviceMac(device.getMac());

                if (activator.mainHandler != null && activator.bindCallback != null) {
                    activator.mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Checked again inside run because bindCallback is a shared field that
                            // a later activateDevices call can replace before this task runs.
                            if (activator.bindCallback != null) {
                                activator.bindCallback.bindResult(BindResult.bound(device, bindResult),
                                        BindResultCode.BIND_SUCCESS);
                            }
                        }
                    });
                }
            } else {
                if (activator.mainHandler != null && activator.bindCallback != null) {
                    activator.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (activator.bindCallback != null) {
                                activator.bindCallback.bindResult(BindResult.error(device, response),
                                        BindResultCode.BIND_FAIL);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception in the parsing above, including a missing key or a non-JSON reply,
            // ends here and is reported as a failure with the raw response.
            e.printStackTrace();
            if (activator.mainHandler != null && activator.bindCallback != null) {
                activator.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activator.bindCallback != null) {
                            activator.bindCallback.bindResult(BindResult.error(device, response),
                                    BindResultCode.BIND_FAIL);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(final String info) {
        // Network-level failure; info is passed through unchanged as the error text.
        if (activator.mainHandler != null && activator.bindCallback != null) {
            activator.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activator.bindCallback != null) {
                        activator.bindCallback.bindResult(BindResult.error(device, info),
                                BindResultCode.BIND_FAIL);
                    }
                }
            });
        }
    }
}
