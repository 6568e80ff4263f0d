// Stand-in for the ESP-Touch smart-config SDK's result (com.espressif.iot.esptouch.IEsptouchResult).
package com.espressif.iot.esptouch;

public interface IEsptouchResult {
    /** The BSSID of the device that took the Wi-Fi settings; null when none did. */
    String getBssid();
}
