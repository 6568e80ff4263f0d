/*
 * Read-only reply to the device-information query. info carries the device's status code and
 * startTime as the strings the server sent.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

/**
 * <pre>
 *     desc   : 设备信息Ack
 * </pre>
 */

public class DeviceInfoResponse extends BaseResponse {

    private InfoBean info;

    /**
     * Returns null when the reply has no info object, so check it before reading its fields.
     */
    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * "0" offline, "1" normal, "2" faulty.
         */
        private String status;
        private String startTime;

        public String getStatus() {
            return status;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
