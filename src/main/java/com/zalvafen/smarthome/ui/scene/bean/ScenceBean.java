/*
 * Holds one scene record with plain getters and setters and no logic. Implementing Serializable
 * lets it travel in an Intent or Bundle through putSerializable, the same way DevicesListAdapter
 * passes its device bean.
 */
package com.zalvafen.smarthome.ui.scene.bean;

import java.io.Serializable;

public class ScenceBean implements Serializable {

    /**
     * bgpicture and picturePath are separate fields; neither setter touches the other.
     */
    private String bgpicture;
    /**
     * crtTime and crtTimeStr are independent: setting one does not update the other, so code that
     * changes the time must keep both in step where both are shown.
     */
    private long crtTime;
    private String crtTimeStr;
    /**
     * The int flags read 0 when unset, so a 0 here may mean the source gave no value.
     */
    private int isConfig;
    private int isDefault;
    private String isType;
    private int isValid;
    private int onOff;
    private String picturePath;
    private int scId;
    private String scName;
    private String sceneDetail;
    private String typeId;
    /**
     * userId is an int here but a String in Param.ParamBean.
     */
    private int userId;

    public String getBgpicture() {
        return bgpicture;
    }

    public void setBgpicture(String bgpicture) {
        this.bgpicture = bgpicture;
    }

    public long getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(long crtTime) {
        this.crtTime = crtTime;
    }

    public String getCrtTimeStr() {
        return crtTimeStr;
    }

    public void setCrtTimeStr(String crtTimeStr) {
        this.crtTimeStr = crtTimeStr;
    }

    public int getIsConfig() {
        return isConfig;
    }

    public void setIsConfig(int isConfig) {
        this.isConfig = isConfig;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsType() {
        return isType;
    }

    public void setIsType(String isType) {
        this.isType = isType;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getScId() {
        return scId;
    }

    public void setScId(int scId) {
        this.scId = scId;
    }

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
    }

    public String getSceneDetail() {
        return sceneDetail;
    }

    public void setSceneDetail(String sceneDetail) {
        this.sceneDetail = sceneDetail;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
