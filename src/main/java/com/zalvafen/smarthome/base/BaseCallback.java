/*
 * Callback reporting success or failure of an operation, each with a message.
 */
package com.zalvafen.smarthome.base;

public interface BaseCallback {
    void onSuceess(String msg);
    void onFailed(String msg);
}
