/*
 * Plain data holder for one device record: ids, creation and update stamps with the user ids
 * behind them, MAC, name, type strings and two flags, each with a getter and setter. No method
 * checks or converts anything, so an unset string reads as null and an unset number as 0.
 */
package com.zalvafen.smarthome.bean;

public class RoomDeviceBean {

    /**
     * crtTime and updTime are long rather than int, so values beyond the int range are kept whole.
     */
    private long crtTime;
    private int crtUserid;
    private int deviceId;
    private String deviceType;
    /**
     * isDelete and isValid are ints, not booleans; the numeric code is stored as received, and
     * nothing here decides which value means true.
     */
    private int isDelete;
    private int isValid;
    /**
     * Stored as any string; no format or length check is done.
     */
    private String mac;
    private String name;
    private String supplyCode;
    private String typeTypeidentifier;
    private long updTime;
    private int updUserid;
    /**
     * userId is separate from crtUserid and updUserid; setting one never changes the others.
     */
    private int userId;

    public long getCrtTime () {
        return crtTime;
    }

    public void setCrtTime(long crtTime) {
        this.crtTime = crtTime;
    }

    public int getCrtUserid () {
        return crtUserid;
    }

    public void setCrtUserid(int crtUserid) {
        this.crtUserid = crtUserid;
    }

    public int getDeviceId () {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType () {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getIsDelete () {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsValid () {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getMac () {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName () {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplyCode () {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public String getTypeTypeidentifier () {
        return typeTypeidentifier;
    }

    public void setTypeTypeidentifier(String typeTypeidentifier) {
        this.typeTypeidentifier = typeTypeidentifier;
    }

    public long getUpdTime () {
        return updTime;
    }

    public void setUpdTime(long updTime) {
        this.updTime = updTime;
    }

    public int getUpdUserid () {
        return updUserid;
    }

    public void setUpdUserid(int updUserid) {
        this.updUserid = updUserid;
    }

    public int getUserId () {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
