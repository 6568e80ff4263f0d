/*
 * Request to block or restore one device. info reuses an entry from the mounting-device list
 * reply, and mountStatus carries the chosen action.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;

/**
 * <pre>
 *     desc   : 设备拉黑/恢复上网请求参数
 * </pre>
 */

public class BlacklistDeviceRequest extends BaseRequest {

    private MountingDeviceResponse.DeviceList info;
    /**
     * "0" blacklists the device, "1" restores normal access.
     */
    private String mountStatus;

    public void setInfo(MountingDeviceResponse.DeviceList info) {
        this.info = info;
    }

    public void setMountStatus(String mountStatus) {
        this.mountStatus = mountStatus;
    }
}
