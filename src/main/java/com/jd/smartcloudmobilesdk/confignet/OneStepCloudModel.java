package com.jd.smartcloudmobilesdk.confignet;

/**
 * Parameters of a one-step configuration whose packet format is the product's config type (from
 * the product information the cloud gives, see {@link ConfigNetManager#getProductByProductUUID}).
 * The device MAC the caller passes (always empty) is not used.
 */
public class OneStepCloudModel {
    private final String ssid;
    private final String password;
    private final String productUuid;
    private final int configType;

    public OneStepCloudModel(String ssid, String password, String productUuid, int configType, String deviceMac) {
        this.ssid = ssid;
        this.password = password;
        this.productUuid = productUuid;
        this.configType = configType;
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

    public int getConfigType() {
        return configType;
    }

    @Override
    public String toString() {
        return "OneStepCloudModel{ssid=" + ssid + ", productUuid=" + productUuid + ", configType=" + configType + "}";
    }
}
