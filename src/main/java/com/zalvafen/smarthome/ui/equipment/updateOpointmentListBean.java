/*
 * Setter-only request body. Callers fill a ParamBean and pass it to setParam, and it is serialized
 * under the key param. Every ParamBean field is a String except devices, which reuses
 * WaterHeaterOpointment.DevicesBean entries.
 */
package com.zalvafen.smarthome.ui.equipment;

import java.util.List;

/**
 * Request body {"param": {...}} that saves one appointment of a device.
 */
public class updateOpointmentListBean {

    private ParamBean param;

    /**
     * Until this is called, param is null and the body carries no settings.
     */
    public void setParam(ParamBean param) {
        this.param = param;
    }

    public static class ParamBean {

        private String scId;
        private String userId;
        private String isType;
        private String onOff;
        private String typeId;
        private String baseMac;
        private List<WaterHeaterOpointment.DevicesBean> devices;

        public void setScId(String scId) {
            this.scId = scId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setIsType(String isType) {
            this.isType = isType;
        }

        public void setOnOff(String onOff) {
            this.onOff = onOff;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setBaseMac(String baseMac) {
            this.baseMac = baseMac;
        }

        /**
         * The list is kept by reference, so changes to it before the request is sent show in the
         * body.
         */
        public void setDevices(List<WaterHeaterOpointment.DevicesBean> devices) {
            this.devices = devices;
        }
    }
}
