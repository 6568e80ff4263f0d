// Stand-in for the uSDK's device type (returned by uSDKDevice.getType()): the simulated device's type name.
package com.galdarix.uhome.usdk.api;

public class uSDKDeviceType {
    private final String value;

    uSDKDeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
