/*
 * Carries the push-message list: pushList holds one PushListBean per message type. There are no
 * setters, so fields the reply omits stay null, or 0 for the ints.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the push-message list: one entry per message type in pushList.
 */
public class Message extends MBaseResponse {

    private List<PushListBean> pushList;

    public List<PushListBean> getPushList() {
        return pushList;
    }

    public static class PushListBean implements Serializable {

        private int msgType;
        private String msgTypeName;
        private String msgContent;
        private String deviceMac;
        /**
         * This red-dot flag is an int, not a boolean, and reads as 0 when absent.
         */
        private int isRedPoint;

        public int getMsgType() {
            return msgType;
        }

        public String getMsgTypeName() {
            return msgTypeName;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getDeviceMac() {
            return deviceMac;
        }

        public int getIsRedPoint() {
            return isRedPoint;
        }
    }
}
