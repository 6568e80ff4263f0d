/*
 * Setter-only request body for the reply to a device upgrade notice. The caller sets the status
 * choice along with the loid and jobId it applies to. The class has no getters.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 设备升级通知请求参数
 * </pre>
 */

public class DeviceUpdateRequest extends BaseRequest {

    /**
     * "0" upgrades now, "1" reminds again tomorrow.
     */
    private String status;
    private String loid;
    private String jobId;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
