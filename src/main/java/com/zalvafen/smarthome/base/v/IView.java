/*
 * Callback pair: onSuccess takes any object, onFaild a String.
 */
package com.zalvafen.smarthome.base.v;

/**
 * 定义VIEW接口
 */

public interface IView {
    void onSuccess(Object data);
    void onFaild(String s);
}
