/*
 * Generic callback in which both the success and the error path receive a T value.
 */
package com.zalvafen.smarthome.ui.sdkjd.net;

public interface HttpListener<T> {
    public void success(T t);
    public void error(T t);
}
