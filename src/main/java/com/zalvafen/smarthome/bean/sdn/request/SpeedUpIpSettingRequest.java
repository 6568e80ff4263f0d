/*
 * Request parameters for speed-up service IP configuration. It carries a loid and a platformKey,
 * two independent strings stored exactly as set, both null by default and without a toString.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 加速服务IP配置请求参数
 * </pre>
 */

public class SpeedUpIpSettingRequest extends BaseRequest {


    private String loid;


    private String platformKey;

    public String getPlatformKey() {
        return platformKey;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
