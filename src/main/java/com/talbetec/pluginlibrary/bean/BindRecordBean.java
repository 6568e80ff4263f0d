/*
 * Serializable holder for a device binding record: a MAC string, a user id and an integer
 * firstBinded flag, plus an id that only setId sets.
 */
package com.talbetec.pluginlibrary.bean;

import java.io.Serializable;

/*
 *绑定记录信息的保存
 */
public class BindRecordBean implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BindRecordBean() {

    }

    public BindRecordBean(String mac, int userId, int firstBinded) {
        this.mac = mac;
        this.userId = userId;
        this.firstBinded = firstBinded;
    }

    private String mac;
    private int userId;
    private int firstBinded;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns the raw int despite the is prefix, so callers compare numbers rather than test a
     * boolean.
     */
    public int isFirstBinded() {
        return firstBinded;
    }

    public void setFirstBinded(int firstBinded) {
        this.firstBinded = firstBinded;
    }


}
