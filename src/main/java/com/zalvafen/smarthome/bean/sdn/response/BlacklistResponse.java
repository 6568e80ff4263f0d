/*
 * Response for the blacklist call. Alongside the inherited status fields it wraps a DefriendDevice
 * holder whose only list reuses MountingDeviceResponse.DeviceList entries.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

import java.util.List;

/**
 * <pre>
 *     desc   : 加入黑名单Ack
 * </pre>
 */

public class BlacklistResponse extends BaseResponse {

    private DefriendDevice defriendDeviceList;

    public DefriendDevice getDefriendDeviceList() {
        return defriendDeviceList;
    }

    public void setDefriendDeviceList(DefriendDevice defriendDeviceList) {
        this.defriendDeviceList = defriendDeviceList;
    }

    @Override
    public String toString() {
        // Prints only the holder, not the inherited status, errorCode or message. DefriendDevice
        // declares no toString, so it appears in Object's default form.
        return "BlacklistResponse{" +
                "defriendDeviceList=" + defriendDeviceList +
                '}';
    }

    public static class DefriendDevice {


        /**
         * Uses the same entry type as the mounted-device lists, so one device record shape serves
         * both responses.
         */
        private List<MountingDeviceResponse.DeviceList> mountDefriendDeviceList;

        public List<MountingDeviceResponse.DeviceList> getMountDefriendDeviceList() {
            return mountDefriendDeviceList;
        }

        public void setMountDefriendDeviceList(List<MountingDeviceResponse.DeviceList> mountDefriendDeviceList) {
            this.mountDefriendDeviceList = mountDefriendDeviceList;
        }


    }
}
