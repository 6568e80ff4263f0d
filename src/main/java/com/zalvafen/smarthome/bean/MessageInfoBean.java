/*
 * Serializable record of one message entry: ids, message and push texts, a time kept both as a
 * long and as a String, several int flags and types, and device-related fields, namely MAC, name,
 * type, supply code, type identifier, share type and six plugin fields. The device type, supply
 * code and plugin fields carry the same names as those in BaseHtmlDeviceInfobean. The two classes
 * share no type, so moving values between them means copying field by field. Every accessor reads
 * or writes one field as given, with no checks or conversion.
 */
package com.zalvafen.smarthome.bean;

import java.io.Serializable;

public class MessageInfoBean implements Serializable {

    private String deviceMac;
    private String deviceName;
    /**
     * The is-prefixed values are ints rather than booleans, so any int is stored as given, and an
     * unset flag reads 0.
     */
    private int isDelete;
    private int isRead;
    private int isSdn;
    private String msgContent;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int msgId;
    /**
     * msgTime and msgTimeStr are independent; neither setter updates the other, so they can
     * disagree, or one can be unset (0 or null) while the other holds a value.
     */
    private long msgTime;
    private String msgTimeStr;
    /**
     * msgType, pushType and alarmType are plain ints, and no allowed range is checked here.
     */
    private int msgType;
    private int pushType;
    private int userId;
    private int alarmType;
    private int isShow;
    /**
     * Kept apart from msgContent; setting one leaves the other unchanged.
     */
    private String pushMsgContent;
    private int isRedPoint;
    private String deviceType;
    private String supplyCode;
    private String typeIdentifier;
    /**
     * Plugin fields default to null, and nothing here requires them to be set together, so a
     * message can carry a zip URL without a version or folder.
     */
    private String pluginZipUrl;
    private String pluginBindHtml;
    private String pluginDetailHtml;
    private String pluginFileName;
    private String pluginVersion;
    private String pluginFolder;
    /**
     * A String, unlike the int flags, so comparisons need equals on its text.
     */
    private String shareType;


    public String getPluginZipUrl() {
        return pluginZipUrl;
    }

    public void setPluginZipUrl(String pluginZipUrl) {
        this.pluginZipUrl = pluginZipUrl;
    }

    public String getPluginBindHtml() {
        return pluginBindHtml;
    }

    public void setPluginBindHtml(String pluginBindHtml) {
        this.pluginBindHtml = pluginBindHtml;
    }

    public String getPluginDetailHtml() {
        return pluginDetailHtml;
    }

    public void setPluginDetailHtml(String pluginDetailHtml) {
        this.pluginDetailHtml = pluginDetailHtml;
    }

    public String getPluginFileName() {
        return pluginFileName;
    }

    public void setPluginFileName(String pluginFileName) {
        this.pluginFileName = pluginFileName;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getPluginFolder() {
        return pluginFolder;
    }

    public void setPluginFolder(String pluginFolder) {
        this.pluginFolder = pluginFolder;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTypeIdentifier() {
        return typeIdentifier;
    }

    public void setTypeIdentifier(String typeIdentifier) {
        this.typeIdentifier = typeIdentifier;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public int getIsRedPoint() {
        return isRedPoint;
    }

    public void setIsRedPoint(int isRedPoint) {
        this.isRedPoint = isRedPoint;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsSdn() {
        return isSdn;
    }

    public void setIsSdn(int isSdn) {
        this.isSdn = isSdn;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgTimeStr() {
        return msgTimeStr;
    }

    public void setMsgTimeStr(String msgTimeStr) {
        this.msgTimeStr = msgTimeStr;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getPushMsgContent() {
        return pushMsgContent;
    }

    public void setPushMsgContent(String pushMsgContent) {
        this.pushMsgContent = pushMsgContent;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
