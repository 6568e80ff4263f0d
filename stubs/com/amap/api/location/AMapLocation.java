// Stand-in for the map and location SDK's AMapLocation: a position report (an android Location) with an
// error code (0 = a fix) and the address texts the geocoding stand-in formed from its coordinates.
// Calls no server.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No location permission, or the device knows no position. */
    static final int ERROR_NO_FIX = 12;

    private int errorCode;
    private String errorInfo = "success";
    private String address = "";
    private String province = "";
    private String city = "";
    private String poiName = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddressTexts(String address, String province, String city, String poiName) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.poiName = poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getPoiName() {
        return poiName;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", address=" + address
                + ", " + super.toString() + "}";
    }
}
