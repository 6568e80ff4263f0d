/*
 * Holds the gateway's attached devices in three groups under data. WireDevicesBean,
 * WirelessDevicesBean and BlacklistBean add no fields to DeviceBean, so code that takes a
 * DeviceBean can show any of them. The separate types only record which list a device came from.
 * Every field is a string with only a getter.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui.fragment;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

/**
 * Reply of GET_LAN_NET_INFO: the devices attached to the gateway, by cable and by Wi-Fi, and those
 * on its blacklist.
 */
public class GatewayDeviceListBean extends MBaseResponse {

    /**
     * getData returns null when the reply has no data object, so it must be checked before the
     * lists are read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<WireDevicesBean> wireDevices;
        private List<WirelessDevicesBean> wirelessDevices;
        /**
         * A list that is missing from the reply stays null rather than empty.
         */
        private List<BlacklistBean> blacklist;

        public List<WireDevicesBean> getWireDevices() {
            return wireDevices;
        }

        public List<WirelessDevicesBean> getWirelessDevices() {
            return wirelessDevices;
        }

        public List<BlacklistBean> getBlacklist() {
            return blacklist;
        }

        /**
         * One attached device as the gateway reports it.
         */
        public static class DeviceBean {

            private String deviceName;
            private String deviceMac;
            private String ip;
            private String brand;
            private String brandImgUrl;
            private String devType;
            /**
             * connectType and port are kept as the strings received, and nothing here parses them.
             */
            private String connectType;
            private String port;
            private String os;
            private String devImgUrl;

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceMac() {
                return deviceMac;
            }

            public String getIp() {
                return ip;
            }

            public String getBrand() {
                return brand;
            }

            public String getBrandImgUrl() {
                return brandImgUrl;
            }

            public String getDevType() {
                return devType;
            }

            public String getConnectType() {
                return connectType;
            }

            public String getPort() {
                return port;
            }

            public String getOs() {
                return os;
            }

            public String getDevImgUrl() {
                return devImgUrl;
            }
        }

        /**
         * This subclass is empty, yet Gson still fills its elements, because it reads the fields
         * inherited from DeviceBean.
         */
        public static class WireDevicesBean extends DeviceBean {
        }

        public static class WirelessDevicesBean extends DeviceBean {
        }

        public static class BlacklistBean extends DeviceBean {
        }
    }
}
