/*
 * Describes one message-centre entry: the device, the message type and its name, the content, the
 * time, the push type, the red-dot flag and the share type. Some fields have setters so the app
 * can fill or change them. msgContent, msgTimeStr, isRedPoint and shareType can only be read.
 * deviceIcon is a public field with no accessors.
 */
package com.zalvafen.smarthome.ui.sdkHaier.newbean;

import java.io.Serializable;

/**
 * One row of the message centre: the latest message of one type for one device. It is passed to
 * the detail pages as an extra, so it is Serializable.
 */
public class SystemMsgBean implements Serializable {

    private String deviceMac;
    private String deviceName;
    private int msgType;
    private String msgTypeName;
    private String msgContent;
    /**
     * The time arrives as a ready-made string, and nothing here parses or formats it.
     */
    private String msgTimeStr;
    private int pushType;
    /**
     * Being an int, it is 0 when the data lacks it, which cannot be told apart from a sent 0.
     */
    private int isRedPoint;
    private String shareType;
    /**
     * It is public with no accessors, unlike the other fields, but it is still non-transient, so
     * it travels with the object when serialized.
     */
    public String deviceIcon;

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgTypeName() {
        return msgTypeName;
    }

    public void setMsgTypeName(String msgTypeName) {
        this.msgTypeName = msgTypeName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTimeStr() {
        return msgTimeStr;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getIsRedPoint() {
        return isRedPoint;
    }

    public String getShareType() {
        return shareType;
    }
}
