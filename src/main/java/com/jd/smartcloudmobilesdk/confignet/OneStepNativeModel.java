/*
 * Immutable parameters for a native one-step configuration, passed to
 * ConfigNetManager.startOneStepConfigNative.
 */
package com.jd.smartcloudmobilesdk.confignet;

/** Parameters of a one-step configuration in the SDK's own packet format. */
public class OneStepNativeModel {
    private final String ssid;
    /**
     * May be null; ConfigNetManager builds the script with "" in its place.
     */
    private final String password;
    /**
     * Used to filter scan answers. When it is null or empty, devices of every product are
     * accepted.
     */
    private final String productUuid;

    public OneStepNativeModel(String ssid, String password, String productUuid) {
        this.ssid = ssid;
        this.password = password;
        this.productUuid = productUuid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getProductUuid() {
        return productUuid;
    }

    @Override
    public String toString() {
        return "OneStepNativeModel{ssid=" + ssid + ", productUuid=" + productUuid + "}";
    }
}
