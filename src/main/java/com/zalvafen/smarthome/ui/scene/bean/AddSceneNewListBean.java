/*
 * Holds the server's reply of devices that can be added to a scene: MBaseResponse supplies the
 * envelope and data holds one DataBean per device. Nothing here sets the fields, so a field stays
 * null when the reply lacks it.
 */
package com.zalvafen.smarthome.ui.scene.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the devices that can be added to a scene.
 */
public class AddSceneNewListBean extends MBaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, which lets one device be put in an Intent extra. Every field is a plain
     * string, with no parsing.
     */
    public static class DataBean implements Serializable {

        private String mac;
        private String name;
        private String deviceType;
        private String deviceIcon;
        private String supplyCode;

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public String getSupplyCode() {
            return supplyCode;
        }
    }
}
