/*
 * Serializable record of one device entry: display texts, icon and picture values, guide page URL,
 * type name plus numeric type id, supplier code plus supplier id, order and mall order ids, MAC,
 * product id, scene text, sign values and several int flags. It holds data only: each accessor
 * reads or writes one field with no checks or conversion, and no setter touches another field.
 * Pairs that look related, such as deviceType and deviceTypeId or supplyCode and supplyId, are
 * stored independently and can disagree if only one side is set.
 */
package com.zalvafen.smarthome.bean;

import java.io.Serializable;

public class AddDeviceBean implements Serializable{

    private String deviceIcon;
    private String deviceIntroduce;
    private String deviceName;
    private String deviceType;
    private int deviceTypeId;
    private String firsitPicture;
    private String guidPageUrl;
    /**
     * The is-prefixed flags are ints, not booleans, so any int can be stored; unset they read 0,
     * which cannot be told apart from an explicit 0.
     */
    private int isDelete;
    private int isMall;
    private int isSecne;
    private int isWifi;
    /**
     * Stored as given with no format or case normalisation, so two spellings of one address
     * compare unequal with equals.
     */
    private String mac;
    private int mallOrderId;
    /**
     * Like mallOrderId and supplyId, this defaults to 0 when absent, so 0 may mean either unset or
     * a real value.
     */
    private int orderId;
    private String productId;
    private String realIcon;
    private String secondPicture;
    /**
     * sign is an int while signH5 is a String; they are separate fields, and setting one leaves
     * the other as it was.
     */
    private int sign;
    private String signH5;
    private int supplyId;
    private String typeTypeidentifier;
    private String supplyCode;
    private String deviceScene;

    public String getDeviceScene() {
        return deviceScene;
    }

    public void setDeviceScene(String deviceScene) {
        this.deviceScene = deviceScene;
    }

    public String getTypeTypeidentifier() {
        return typeTypeidentifier;
    }

    public void setTypeTypeidentifier(String typeTypeidentifier) {
        this.typeTypeidentifier = typeTypeidentifier;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }


    /**
     * Required alongside the one-argument constructor, since declaring any constructor removes
     * Java's implicit no-argument one; it leaves all Strings null and all ints 0.
     */
    public AddDeviceBean() {
    }

    /**
     * Sets only supplyCode; every other field, including supplyId, keeps its default of null or 0.
     */
    public AddDeviceBean(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getDeviceIntroduce() {
        return deviceIntroduce;
    }

    public void setDeviceIntroduce(String deviceIntroduce) {
        this.deviceIntroduce = deviceIntroduce;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getFirsitPicture() {
        return firsitPicture;
    }

    public void setFirsitPicture(String firsitPicture) {
        this.firsitPicture = firsitPicture;
    }

    public String getGuidPageUrl() {
        return guidPageUrl;
    }

    public void setGuidPageUrl(String guidPageUrl) {
        this.guidPageUrl = guidPageUrl;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsMall() {
        return isMall;
    }

    public void setIsMall(int isMall) {
        this.isMall = isMall;
    }

    public int getIsSecne() {
        return isSecne;
    }

    public void setIsSecne(int isSecne) {
        this.isSecne = isSecne;
    }

    public int getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(int isWifi) {
        this.isWifi = isWifi;
    }



    public int getMallOrderId() {
        return mallOrderId;
    }

    public void setMallOrderId(int mallOrderId) {
        this.mallOrderId = mallOrderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRealIcon() {
        return realIcon;
    }

    public void setRealIcon(String realIcon) {
        this.realIcon = realIcon;
    }

    public String getSecondPicture() {
        return secondPicture;
    }

    public void setSecondPicture(String secondPicture) {
        this.secondPicture = secondPicture;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getSignH5() {
        return signH5;
    }

    public void setSignH5(String signH5) {
        this.signH5 = signH5;
    }
    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }


    public int getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }
}
