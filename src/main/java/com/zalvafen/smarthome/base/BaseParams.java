package com.zalvafen.smarthome.base;

import java.io.Serializable;
import java.util.Map;

/**
 * Request body {"param": {...}} for the backend's POST calls.
 */
public class BaseParams implements Serializable {
    private Map param;

    public void setParam(Map param) {
        this.param = param;
    }
}
