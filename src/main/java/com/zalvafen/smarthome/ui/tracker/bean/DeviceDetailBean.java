/*
 * Groups the data of one device detail: its identity, its latest message, an activity flag, its
 * last reported status and a list of warnings, each with its own location data. Every nested type
 * implements Serializable with its own serialVersionUID, so the whole tree can be written with
 * Java serialization. Changing the fields of a nested type while keeping its ID affects reading
 * copies serialized before the change.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceDetailBean implements Serializable {

    private static final long serialVersionUID = -6207973466903259691L;

    public DeviceInfoBean deviceInfo;
    public MsgBean msg;
    public String isActive;
    public DeviceStatusBean deviceStatus;
    public List<WarnTypeBean> warnType;


    public static class MsgBean implements Serializable{

        private static final long serialVersionUID = -3449811355249476776L;

        public String msgTime;
        public String showMsg;
        public String msgId;
        /**
         * Starts at -1, so a message whose isRead was never filled can be told apart from one
         * explicitly set to 0 or 1.
         */
        public int isRead=-1;
        public int deviceWarnType;
        public String deviceWarnTypeStr;
    }

    public static class DeviceStatusBean implements Serializable{

        private static final long serialVersionUID = -801793419964613914L;

        public String deviceAddress;
        /**
         * Coordinates and power are strings here, while the warning data below holds coordinates
         * as doubles, so these must be parsed before any numeric use.
         */
        public String posGisLat;
        public String posGisLon;
        public String power;
        public String reportTime;
        public int status;
    }

    public static class WarnTypeBean implements Serializable{

        private static final long serialVersionUID = -4022246642894348688L;
        public int warnType;
        public String warnContent;
        public String warnId;
        public WarnDataBean warnData;

        /**
         * Location details attached to a warning: where the device was, the area it relates to
         * (centre, type and radius), and several timestamps kept as strings.
         */
        public static class WarnDataBean implements Serializable{

            private static final long serialVersionUID = 8039215145708236317L;

            public String deviceAddress;
            public double gdPointX;
            public double gdPointY;
            public String pointAreaName;
            public String pointAreaAddress;
            public double pointAreaPointX;
            public double pointAreaPointY;
            public int pointAreaType;
            public int pointAreaRadius;
            public String power;
            public String detectTime;
            public String reportTime;
            public String nbTime;
            public String appTime;
        }
    }

    /**
     * Separate from the top-level DeviceInfoBean class in this package: this one is Serializable
     * and types imsi as String.
     */
    public static class DeviceInfoBean implements Serializable{

        private static final long serialVersionUID = 6622103119400387998L;

        public String name;
        public String deviceId;
        public String imei;
        public String imsi;
        public int deviceScene;
        public String sn;
        public String voter;
        public int status;
        public String headPort;
        public Object version;
    }
}
