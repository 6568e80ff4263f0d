/*
 * Response for the combined SDN info call. It wraps one SDNInfo that gathers Wi-Fi names and
 * status strings for the 5G and 2.4G radios, a mounted-device count, and two lists of UI entity
 * objects: speed-up services and smart-networking entries. Every scalar in it is a String, and
 * only the nested SDNInfo has a toString.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.ui.sdn.smart.entity.SmartNetworkingEntity;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedUpServiceEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : SDN整合信息Ack
 * </pre>
 */

public class SDNInfoResponse extends BaseResponse {

    /**
     * The field and its type are both named SDNInfo. In the setter the bare name refers to the
     * parameter, which is why the assignment goes through this.SDNInfo.
     */
    private SDNInfo SDNInfo;

    public SDNInfo getSDNInfo() {
        return SDNInfo;
    }

    public void setSDNInfo(SDNInfo SDNInfo) {
        this.SDNInfo = SDNInfo;
    }

    /**
     * Each field is set on its own and starts as null, so a partly filled instance is possible and
     * readers check each value.
     */
    public static class SDNInfo {

        private String wifi5Gname;
        private String wifi24Gname;
        /**
         * The count is held as a string, so callers parse it themselves. The accessors keep the
         * field's spelling, getMountDeivceCount.
         */
        private String mountDeivceCount;
        private String wifi5GStatus;
        private String wifi24GStatus;
        /**
         * Both lists are stored by reference from their setters and print through their element
         * types' own toString.
         */
        private List<SpeedUpServiceEntity> accelerations;
        private List<SmartNetworkingEntity> eLink;

        public String getWifi5Gname() {
            return wifi5Gname;
        }

        public void setWifi5Gname(String wifi5Gname) {
            this.wifi5Gname = wifi5Gname;
        }

        public String getWifi24Gname() {
            return wifi24Gname;
        }

        public void setWifi24Gname(String wifi24Gname) {
            this.wifi24Gname = wifi24Gname;
        }

        public String getMountDeivceCount() {
            return mountDeivceCount;
        }

        public void setMountDeivceCount(String mountDeivceCount) {
            this.mountDeivceCount = mountDeivceCount;
        }

        public List<SpeedUpServiceEntity> getAccelerations() {
            return accelerations;
        }

        public void setAccelerations(List<SpeedUpServiceEntity> accelerations) {
            this.accelerations = accelerations;
        }

        /**
         * The accessors keep the lower-case e of the field name, giving geteLink and seteLink.
         */
        public List<SmartNetworkingEntity> geteLink() {
            return eLink;
        }

        public void seteLink(List<SmartNetworkingEntity> eLink) {
            this.eLink = eLink;
        }

        public String getWifi5GStatus() {
            return wifi5GStatus;
        }

        public void setWifi5GStatus(String wifi5GStatus) {
            this.wifi5GStatus = wifi5GStatus;
        }

        public String getWifi24GStatus() {
            return wifi24GStatus;
        }

        public void setWifi24GStatus(String wifi24GStatus) {
            this.wifi24GStatus = wifi24GStatus;
        }

        @Override
        public String toString() {
            // Prints all seven fields in declaration order. For example, a null accelerations list
            // shows as accelerations=null, and the strings appear in quotes.
            return "SDNInfo{" +
                    "wifi5Gname='" + wifi5Gname + '\'' +
                    ", wifi24Gname='" + wifi24Gname + '\'' +
                    ", mountDeivceCount='" + mountDeivceCount + '\'' +
                    ", wifi5GStatus='" + wifi5GStatus + '\'' +
                    ", wifi24GStatus='" + wifi24GStatus + '\'' +
                    ", accelerations=" + accelerations +
                    ", eLink=" + eLink +
                    '}';
        }
    }
}
