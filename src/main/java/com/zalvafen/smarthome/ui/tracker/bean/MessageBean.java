/*
 * Holds a list of device messages, each with a time, display text and a warning type given both as
 * a number and as text.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

import java.util.List;

public class MessageBean {

    public List<MessagesBean> messages;

    public static class MessagesBean {

        public String msgTime;
        public String showMsg;
        public int deviceWarnType;
        public String deviceWarnTypeStr;
    }
}
