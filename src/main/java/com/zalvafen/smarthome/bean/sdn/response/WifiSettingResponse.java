/*
 * Data holder for a Wi-Fi settings reply: a loid string plus a WlansBean that nests one parameter
 * object for the 2G radio and one for the 5G radio. Every value, including flags such as enable
 * and broadcast and numbers such as channel, is kept as a String exactly as set, with no parsing,
 * validation or defaults, so callers must convert and check values themselves. Getters return the
 * stored reference and setters replace it. Any level may be null, and toString then prints the
 * word null for it.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

public class WifiSettingResponse extends BaseResponse {
    /**
     * loid
     */
    private String loid;
    /**
     * Holds both radios' settings and stays null until setWlans runs, so callers must check it
     * before calling getWifi2GParam or getWifi5GParam.
     */
    private WlansBean wlans;

    public WlansBean getWlans() {
        return wlans;
    }

    /**
     * Replaces the whole container, so the 2G and 5G objects held before are dropped, not merged.
     */
    public void setWlans(WlansBean wlans) {
        this.wlans = wlans;
    }

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    @Override
    public String toString() {
        // Concatenation calls the nested objects' own toString, so one call expands WlansBean and
        // both parameter objects into a single string.
        return "WifiSettingResponse{" +
                "loid='" + loid + '\'' +
                ", wlans=" + wlans +
                '}';
    }

    /**
     * Grouping only, with no logic: either radio object may be present or null independently of
     * the other.
     */
    public static class WlansBean {
        /**
         * wifi2GParam
         */
        private Wifi2GParams wifi2GParam;
        /**
         * wifi5GParam
         */
        private Wifi5GParams wifi5GParam;

        public Wifi2GParams getWifi2GParam() {
            return wifi2GParam;
        }

        /**
         * Stores the passed reference, so later changes made to that object through other
         * references show through this bean too.
         */
        public void setWifi2GParam(Wifi2GParams wifi2GParam) {
            this.wifi2GParam = wifi2GParam;
        }

        public Wifi5GParams getWifi5GParam() {
            return wifi5GParam;
        }

        public void setWifi5GParam(Wifi5GParams wifi5GParam) {
            this.wifi5GParam = wifi5GParam;
        }

        @Override
        public String toString() {
            return "WlansBean{" +
                    "wifi2GParam=" + wifi2GParam +
                    ", wifi5GParam=" + wifi5GParam +
                    '}';
        }

    }

    /**
     * Mirrors Wifi5GParams field for field. The two are separate types, so a 2G object cannot be
     * passed where a 5G one is expected, and a field added to one must be added to the other by
     * hand.
     */
    public  static class Wifi2GParams {
        /**
         * name
         */
        private String name;
        /**
         * mode
         */
        private String mode;
        /**
         * enable
         */
        private String enable;
        /**
         * password
         */
        private String password;
        /**
         * encrytType
         */
        private String encrytType;
        /**
         * band
         */
        private String band;
        /**
         * bandwidth
         */
        private String bandwidth;
        /**
         * channel
         */
        private String channel;
        /**
         * broadcast
         */
        private String broadcast;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        /**
         * Returns the raw text with no boolean conversion, so comparisons must match the exact
         * string that was set.
         */
        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getEncrytType() {
            return encrytType;
        }

        public void setEncrytType(String encrytType) {
            this.encrytType = encrytType;
        }

        public String getBand() {
            return band;
        }

        public void setBand(String band) {
            this.band = band;
        }

        public String getBandwidth() {
            return bandwidth;
        }

        public void setBandwidth(String bandwidth) {
            this.bandwidth = bandwidth;
        }

        /**
         * Channel stays text, so a caller that parses it as a number must handle null and
         * non-numeric values.
         */
        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        @Override
        public String toString() {
            // Prints every field wrapped in single quotes, so a null field shows as 'null' and
            // cannot be told apart from the literal text null.
            return "Wifi2GParams{" +
                    "name='" + name + '\'' +
                    ", mode='" + mode + '\'' +
                    ", enable='" + enable + '\'' +
                    ", password='" + password + '\'' +
                    ", encrytType='" + encrytType + '\'' +
                    ", band='" + band + '\'' +
                    ", bandwidth='" + bandwidth + '\'' +
                    ", channel='" + channel + '\'' +
                    ", broadcast='" + broadcast + '\'' +
                    '}';
        }
    }

    /**
     * Same layout and behavior as Wifi2GParams.
     */
    public static class Wifi5GParams {
        /**
         * name
         */
        private String name;
        /**
         * mode
         */
        private String mode;
        /**
         * enable
         */
        private String enable;
        /**
         * password
         */
        private String password;
        /**
         * encrytType
         */
        private String encrytType;
        /**
         * band
         */
        private String band;
        /**
         * bandwidth
         */
        private String bandwidth;
        /**
         * channel
         */
        private String channel;
        /**
         * broadcast
         */
        private String broadcast;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getEncrytType() {
            return encrytType;
        }

        public void setEncrytType(String encrytType) {
            this.encrytType = encrytType;
        }

        public String getBand() {
            return band;
        }

        public void setBand(String band) {
            this.band = band;
        }

        public String getBandwidth() {
            return bandwidth;
        }

        public void setBandwidth(String bandwidth) {
            this.bandwidth = bandwidth;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        @Override
        public String toString() {
            // The Wifi5GParams label lets log output show which radio each block belongs to.
            return "Wifi5GParams{" +
                    "name='" + name + '\'' +
                    ", mode='" + mode + '\'' +
                    ", enable='" + enable + '\'' +
                    ", password='" + password + '\'' +
                    ", encrytType='" + encrytType + '\'' +
                    ", band='" + band + '\'' +
                    ", bandwidth='" + bandwidth + '\'' +
                    ", channel='" + channel + '\'' +
                    ", broadcast='" + broadcast + '\'' +
                    '}';
        }
    }
}
