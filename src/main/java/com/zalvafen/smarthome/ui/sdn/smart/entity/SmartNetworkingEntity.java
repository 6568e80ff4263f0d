/*
 * A Serializable holder for one platform row, so it can travel in an Intent extra or a Bundle.
 * status and useStatus are the only fields with setters.
 */
package com.zalvafen.smarthome.ui.sdn.smart.entity;

import java.io.Serializable;

/**
 * One smart-networking (mesh) platform. status "0" means not subscribed; useStatus "0" means
 * paused.
 */
public class SmartNetworkingEntity implements Serializable {

    private String name;
    private String desc;
    private String img;
    /**
     * Both status and useStatus hold text codes and are compared as strings; BusinessTypeEntity
     * keeps its useStatus as an int.
     */
    private String status;
    private String useStatus;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }
}
