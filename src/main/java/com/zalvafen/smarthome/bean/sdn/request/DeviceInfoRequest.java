/*
 * Holds one loid string for a device-info request. It does not extend BaseRequest, unlike the
 * other request classes here, and toString prints the loid in quotes.
 */
package com.zalvafen.smarthome.bean.sdn.request;

public class DeviceInfoRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    @Override
    public String toString() {
        return "DeviceInfoRequest{" +
                "loid='" + loid + '\'' +
                '}';
    }
}
