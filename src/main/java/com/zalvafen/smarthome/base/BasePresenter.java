/*
 * Presenter contract with a single start entry point.
 */
package com.zalvafen.smarthome.base;

public interface BasePresenter {
    void start();
}
