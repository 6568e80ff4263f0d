package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

/**
 * Reply of GetWifi for a sub-router: its Wi-Fi switch ("1" on) and its access points, of which
 * the first is shown.
 */
public class WifiInfoBean2 extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String wifiSwitch;
        private List<ApWifiBean> apWifi;

        public String getWifiSwitch() {
            return wifiSwitch;
        }

        public List<ApWifiBean> getApWifi() {
            return apWifi;
        }

        public static class ApWifiBean {

            private String ssid;
            private String pwd;

            public String getSsid() {
                return ssid;
            }

            public String getPwd() {
                return pwd;
            }
        }
    }
}
