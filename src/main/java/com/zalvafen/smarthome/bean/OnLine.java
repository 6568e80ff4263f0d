/*
 * Holds one boolean online flag, false until setOnline sets it.
 */
package com.zalvafen.smarthome.bean;

public class OnLine {
    private boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
