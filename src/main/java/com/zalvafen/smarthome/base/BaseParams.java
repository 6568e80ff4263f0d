package com.zalvafen.smarthome.base;

import java.io.Serializable;
import java.util.Map;

/**
 * Request body {"param": {...}} for the backend's POST calls.
 */
public class BaseParams<T extends Map> implements Serializable {
    private T param;

    public void setParam(T param) {
        this.param = param;
    }
}
