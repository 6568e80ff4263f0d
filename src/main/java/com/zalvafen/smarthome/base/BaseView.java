/*
 * View contract that receives its presenter of type T.
 */
package com.zalvafen.smarthome.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
