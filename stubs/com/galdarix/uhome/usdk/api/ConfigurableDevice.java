// Stand-in for the uSDK's ConfigurableDevice: a simulated appliance that waits to be given the
// Wi-Fi network by smart link. Add one with uSDKDeviceManager.addSimulatedDevice.
package com.galdarix.uhome.usdk.api;

public class ConfigurableDevice {
    final String mac;
    final String typeIdentifier;
    final String typeName;

    public ConfigurableDevice(String mac, String typeIdentifier, String typeName) {
        this.mac = mac;
        this.typeIdentifier = typeIdentifier;
        this.typeName = typeName;
    }

    /** The device id is the MAC's hex digits, upper case. */
    static String deviceId(String mac) {
        return mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
    }

    /** The last four characters of the device id. */
    public String getDevIdSuffix() {
        String id = deviceId(mac);
        return id.substring(Math.max(0, id.length() - 4));
    }
}
