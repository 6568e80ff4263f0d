/*
 * Nests one OpParams under param, the request body that opDevice sends to opGateway.
 */
package com.zalvafen.smarthome.ui.sdkgateway;

import java.io.Serializable;

public class OpParamsBaseBean implements Serializable {
    private OpParams param;

    public OpParams getParam() {
        return param;
    }

    public void setParam(OpParams param) {
        this.param = param;
    }
}
