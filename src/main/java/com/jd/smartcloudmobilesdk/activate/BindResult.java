package com.jd.smartcloudmobilesdk.activate;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * The bind state of one device. bindStatus is what the cloud reports (0 not bound, 1 bound to this
 * user, other values bound elsewhere); a failed result has -1 and the error text. Two results
 * are equal when they are for the same device MAC (or, lacking MACs, the same feed id).
 */
public class BindResult {
    private int bindStatus;
    private String feedId;
    private String deviceName;
    private String deviceMac;
    private String errorMsg;
    private transient WiFiScanDevice device;

    public BindResult() {
    }

    /** result, tied to the device it is for. */
    public static BindResult bound(WiFiScanDevice device, BindResult result) {
        if (result == null) {
            result = new BindResult();
        }
        result.device = device;
        if (device != null) {
            if (TextUtils.isEmpty(result.deviceMac)) {
                result.deviceMac = device.getMac();
            }
            if (TextUtils.isEmpty(result.feedId)) {
                result.feedId = device.getFeedid();
            }
        }
        return result;
    }

    /** A failed result for device, carrying the error text (a cloud answer or a network error). */
    public static BindResult error(WiFiScanDevice device, String errorMsg) {
        BindResult result = new BindResult();
        result.bindStatus = -1;
        result.errorMsg = errorMsg;
        result.device = device;
        if (device != null) {
            result.deviceMac = device.getMac();
            result.feedId = device.getFeedid();
        }
        return result;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public WiFiScanDevice getDevice() {
        return device;
    }

    private String key() {
        if (!TextUtils.isEmpty(deviceMac)) {
            return "mac:" + deviceMac.toUpperCase();
        }
        return "feed:" + feedId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BindResult)) {
            return false;
        }
        return key().equals(((BindResult) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public String toString() {
        return "BindResult{bindStatus=" + bindStatus + ", feedId=" + feedId + ", deviceName=" + deviceName
                + ", deviceMac=" + deviceMac + (errorMsg == null ? "" : ", errorMsg=" + errorMsg) + "}";
    }
}
