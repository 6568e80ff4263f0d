package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;

/** Progress of a one-step Wi-Fi configuration, on the main thread. */
public interface WiFiConfigCallback {
    /** Devices of the product newly found on the LAN. */
    void onScanResult(List<WiFiScanDevice> deviceList);

    /** The configuration stopped without finding a device, or could not start. */
    void onConfigFailed(String msg);
}
