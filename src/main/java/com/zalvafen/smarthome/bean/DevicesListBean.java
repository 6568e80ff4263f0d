/*
 * Models one device entry as the reply shapes it: identity fields, display fields, and nested type
 * and status parts. The outer class has no fields of its own. Only mac, name, supplyCode and
 * follow have setters, so only these can be changed after parsing; the rest come from
 * deserialization.
 */
package com.zalvafen.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holder of DataBean, one of the user's devices. A DataBean travels in Intents, so it and its parts
 * are Serializable.
 */
public class DevicesListBean {

    public static class DataBean implements Serializable {

        private String mac;
        private String name;
        private String supplyCode;
        private String deviceIcon;
        private String statuContents;
        private int isRedPoint;
        /**
         * True for a device another user shared with this one.
         */
        private boolean follow;
        /**
         * Wraps the type string in an object, matching the nested shape of the reply.
         */
        private TypeBean type;
        /**
         * A list, so one device can report several status entries, each holding a plain string
         * value.
         */
        private List<StatusBean> status;

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSupplyCode() {
            return supplyCode;
        }

        public void setSupplyCode(String supplyCode) {
            this.supplyCode = supplyCode;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public String getStatuContents() {
            return statuContents;
        }

        public int getIsRedPoint() {
            return isRedPoint;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public TypeBean getType() {
            return type;
        }

        public List<StatusBean> getStatus() {
            return status;
        }

        public static class TypeBean implements Serializable {

            private String type;

            public String getType() {
                return type;
            }
        }

        public static class StatusBean implements Serializable {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
