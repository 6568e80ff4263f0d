package com.zalvafen.smarthome.ui.smokeSensor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 区域bean (nb/area): a province-level area, its cities in province, and their districts in city.
 * Cached under SPUtil "areaData", so it and its nested types are Serializable.
 */
public class AreaBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaName;
    private List<ProvinceBean> province;

    public String getAreaName() {
        return areaName;
    }

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public static class ProvinceBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String areaName;
        private List<CityBean> city;

        public String getAreaName() {
            return areaName;
        }

        public List<CityBean> getCity() {
            return city;
        }
    }

    public static class CityBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String areaName;
        /**
         * 区域代码
         */
        private String areaCode;

        public String getAreaName() {
            return areaName;
        }

        public String getAreaCode() {
            return areaCode;
        }
    }
}
