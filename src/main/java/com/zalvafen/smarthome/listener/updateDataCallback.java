/*
 * Single-method callback with an untyped Object argument that receivers must cast.
 */
package com.zalvafen.smarthome.listener;

/**
 * 数据更新后回调
 */

public interface updateDataCallback {
    void OnCall(Object data);
}
