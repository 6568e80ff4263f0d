/*
 * Response for the smart-networking list call. The top-level object holds one ELinkMessage, which
 * in turn holds an ElinkInfo device description and a list of WifiInfo entries, so data reads
 * downward from response to message to device and per-radio Wi-Fi details. Every leaf value is a
 * String, and each nested class supplies its own toString. Printing the response therefore prints
 * the whole tree, though not the inherited status fields.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

import java.util.List;

/**
 * <pre>
 *     desc   : 智能组网列表Ack
 * </pre>
 */

public class ElinkPlatInfoResponse extends BaseResponse {

    /**
     * A single message object, not a list. It is null until set, and toString then prints
     * eLinkInfo=null.
     */
    private ELinkMessage eLinkInfo;

    /**
     * The accessor names keep the field's lower-case e, giving geteLinkInfo and seteLinkInfo
     * rather than getELinkInfo.
     */
    public ELinkMessage geteLinkInfo() {
        return eLinkInfo;
    }

    public void seteLinkInfo(ELinkMessage eLinkInfo) {
        this.eLinkInfo = eLinkInfo;
    }

    @Override
    public String toString() {
        return "ElinkPlatInfoResponse{" +
                "eLinkInfo=" + eLinkInfo +
                '}';
    }

    /**
     * One Wi-Fi entry with band, SSID name and channel. All three are kept as strings, so the
     * channel is neither parsed nor range-checked here.
     */
    public static class WifiInfo {


        /**
         * Field names keep their underscore form, and the getters and setters follow it, as in
         * getRadio_band.
         */
        private String radio_band;
        private String ssid_name;
        private String channel;

        public String getRadio_band() {
            return radio_band;
        }

        public void setRadio_band(String radio_band) {
            this.radio_band = radio_band;
        }

        public String getSsid_name() {
            return ssid_name;
        }

        public void setSsid_name(String ssid_name) {
            this.ssid_name = ssid_name;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        @Override
        public String toString() {
            return "WifiInfo{" +
                    "radio_band='" + radio_band + '\'' +
                    ", ssid_name='" + ssid_name + '\'' +
                    ", channel='" + channel + '\'' +
                    '}';
        }
    }

    /**
     * Device description made of model, vendor and MAC strings, stored exactly as supplied and
     * printed in that order.
     */
    public static class ElinkInfo {

        private String model;
        private String vendor;
        private String mac;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getVendor() {
            return vendor;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        @Override
        public String toString() {
            return "ElinkInfo{" +
                    "model='" + model + '\'' +
                    ", vendor='" + vendor + '\'' +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }

    /**
     * Message body combining identifiers (id, type, loid), a status string, one ElinkInfo and a
     * list of WifiInfo entries. Each part is set independently and may be null.
     */
    public static class ELinkMessage {

        private String id;
        private String type;
        private String loid;
        private String status;
        private ElinkInfo elink_info;
        /**
         * May hold several entries in whatever order the list passed to setWifi_info has. That
         * list is kept by reference, not copied.
         */
        private List<WifiInfo> wifi_info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLoid() {
            return loid;
        }

        public void setLoid(String loid) {
            this.loid = loid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ElinkInfo getElink_info() {
            return elink_info;
        }

        public void setElink_info(ElinkInfo elink_info) {
            this.elink_info = elink_info;
        }

        public List<WifiInfo> getWifi_info() {
            return wifi_info;
        }

        public void setWifi_info(List<WifiInfo> wifi_info) {
            this.wifi_info = wifi_info;
        }

        @Override
        public String toString() {
            // Delegates to the nested toString methods. For example, an elink_info with model M
            // prints as elink_info=ElinkInfo{model='M', …}, and a null wifi_info prints as
            // wifi_info=null.
            return "ELinkMessage{" +
                    "id='" + id + '\'' +
                    ", type='" + type + '\'' +
                    ", loid='" + loid + '\'' +
                    ", status='" + status + '\'' +
                    ", elink_info=" + elink_info +
                    ", wifi_info=" + wifi_info +
                    '}';
        }
    }
}
