/*
 * Setter-only request body that changes Wi-Fi settings for one loid. Each band's settings sit in
 * their own WifiParams subclass and field, so a single request can change the 2G band, the 5G band
 * or both. Every setting is a String, including flags such as enable and broadcast.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 修改Wi-Fi设置请求参数
 * </pre>
 * A band left unset is not sent.
 */

public class WifiSettingsRequest extends BaseRequest {

    private String loid;
    /**
     * Holds only the 2G band's object. Leave it null to keep that band out of the request.
     */
    private Wifi2GParams wifi2GParams;
    private Wifi5GParams wifi5GParams;

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setWifi2GParams(Wifi2GParams wifi2GParams) {
        this.wifi2GParams = wifi2GParams;
    }

    public void setWifi5GParams(Wifi5GParams wifi5GParams) {
        this.wifi5GParams = wifi5GParams;
    }

    /**
     * The settings of one band; keys as in WifiSettingResponse (encrytType sic).
     */
    public static class WifiParams {

        private String name;
        private String password;
        private String band;
        private String encrytType;
        private String bandwidth;
        private String channel;
        private String broadcast;
        private String enable;
        private String mode;

        public void setName(String name) {
            this.name = name;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * The band value is set on each object as well as implied by the field that holds it.
         * Nothing here checks that the two agree.
         */
        public void setBand(String band) {
            this.band = band;
        }

        public void setEncrytType(String encrytType) {
            this.encrytType = encrytType;
        }

        public void setBandwidth(String bandwidth) {
            this.bandwidth = bandwidth;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * The empty subclasses give each band its own type. Because of this, setWifi2GParams and
     * setWifi5GParams cannot take the other band's object. The subclasses add no fields.
     */
    public static class Wifi2GParams extends WifiParams {
    }

    public static class Wifi5GParams extends WifiParams {
    }
}
