/*
 * Pairs a resource id with a chosen flag; the empty constructor leaves these as 0 and false.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

public class SceneBean {

    public int resource;
    public boolean isChoose;

    public SceneBean() {
    }

    public SceneBean(int resource, boolean isChoose) {
        this.resource = resource;
        this.isChoose = isChoose;
    }
}
