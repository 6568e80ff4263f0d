package com.zalvafen.smarthome.ui.sdkaircheck720;

/**
 * One network the air monitor sees, as its BLE scan reports it; checked marks the row picked.
 */
public class WifiBean {

    private String ssid;
    private String wifi_mac;
    private boolean checked;

    public String getSsid() {
        return ssid;
    }

    public String getWifi_mac() {
        return wifi_mac;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
