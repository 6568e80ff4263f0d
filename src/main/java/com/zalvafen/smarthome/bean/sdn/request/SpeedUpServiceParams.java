/*
 * Setter-only request body that opens or enables the speed-up service for one loid and
 * platformKey, carrying a type and a list of targets. The list passed to setTargets is stored by
 * reference, not copied.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

import java.util.List;

/**
 * <pre>
 *     desc   : 开通/启用加速服务请求参数
 * </pre>
 */

public class SpeedUpServiceParams extends BaseRequest {

    private String loid;
    private String platformKey;
    private String type;
    private List<String> targets;

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Later changes the caller makes to this list still show in the request, because only the
     * reference is kept.
     */
    public void setTargets(List<String> targets) {
        this.targets = targets;
    }
}
