package com.jd.smartcloudmobilesdk.confignet.wifi;

import com.jd.smartcloudmobilesdk.utils.Idt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device that answered the LAN scan. Its answer is a JSON object
 * {"mac":..,"productuuid":..,"feedid":..,"d_idt":{..}}, kept as {@link #getOriginal()} because it
 * is handed back to the device on activation. Devices are equal when their MACs are (ignoring
 * case).
 */
public class WiFiScanDevice {
    private String mac;
    private String productuuid;
    private String feedid;
    private Idt d_idt;
    private String original;

    public WiFiScanDevice() {
    }

    /**
     * Reads a scan answer; null when it is not a JSON object with a "mac". A missing productuuid is
     * taken from defaultProductUuid.
     */
    public static WiFiScanDevice fromScanAnswer(String answer, String defaultProductUuid) {
        if (answer == null) {
            return null;
        }
        String text = answer.trim();
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
        String mac = json.optString("mac", "").trim();
        if (mac.isEmpty()) {
            return null;
        }
        WiFiScanDevice device = new WiFiScanDevice();
        device.mac = mac;
        device.productuuid = json.optString("productuuid", "");
        if (device.productuuid.isEmpty() && defaultProductUuid != null) {
            device.productuuid = defaultProductUuid;
        }
        device.feedid = json.optString("feedid", "");
        device.d_idt = Idt.of(json.optJSONObject("d_idt"));
        device.original = text;
        return device;
    }

    public String getMac() {
        return mac;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public Idt getD_idt() {
        return d_idt;
    }

    /** The device's scan answer, as it sent it. */
    public String getOriginal() {
        return original;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WiFiScanDevice)) {
            return false;
        }
        String other = ((WiFiScanDevice) o).mac;
        return mac == null ? other == null : mac.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.toUpperCase().hashCode();
    }

    @Override
    public String toString() {
        return "WiFiScanDevice{mac=" + mac + ", productuuid=" + productuuid + ", feedid=" + feedid + "}";
    }
}
