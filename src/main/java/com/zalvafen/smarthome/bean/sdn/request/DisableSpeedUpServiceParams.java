/*
 * Parameters for disabling a speed-up service. It carries three independent strings, loid,
 * platformKey and type, each stored and returned as given with no validation or defaults.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 停用服务请求参数
 * </pre>
 */

public class DisableSpeedUpServiceParams extends BaseRequest {

    private String loid;

    private String platformKey;

    private String type;


    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints all three fields in quotes. For example, loid A, platformKey B and an unset type
        // give DisableSpeedUpServiceParams{loid='A', platformKey='B', type='null'}.
        return "DisableSpeedUpServiceParams{" +
                "loid='" + loid + '\'' +
                ", platformKey='" + platformKey + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
