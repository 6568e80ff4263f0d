/*
 * Keeps a login result as a serializable object. The outer class holds two token strings and one
 * UserBean of account fields. The nested UserBean is also Serializable, so a whole LoginBeanHaier,
 * user included, can be written through Java serialization. Every member is a plain field with a
 * getter and setter, with no checks or conversions.
 */
package com.zalvafen.smarthome.ui.main.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes that value, and bytes written before such a change then fail to read
 * back with InvalidClassException.
 */
public class LoginBeanHaier implements Serializable {

    private String esgaToken;
    /**
     * This token and UserBean.token are two separate fields; setting either leaves the other
     * unchanged, so readers must pick the one they mean.
     */
    private String token;
    /**
     * Null until setUser runs; an instance serialized with a null user reads back with a null
     * user.
     */
    private UserBean user;

    public String getEsgaToken() {
        return esgaToken;
    }

    public void setEsgaToken(String esgaToken) {
        this.esgaToken = esgaToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Must stay Serializable: writing a LoginBeanHaier whose user is non-null serializes this
     * object too, and a non-serializable type here would make that write throw
     * NotSerializableException. Being a static nested class, it carries no hidden reference to an
     * outer instance into the stream.
     */
    public static class UserBean implements Serializable{

        /**
         * crtTime and updTime are longs and default to 0 when unset, as do the int id and status
         * fields below; the String fields default to null.
         */
        private long crtTime;
        private int crtUserid;
        private String headPicpath;
        private int isDelete;
        private int isValid;
        private String loginName;
        private String loginPwd;
        private String loid;
        private String mobile;
        private String nickName;
        private String registrationids;
        private String ssUserSessionKey;
        /**
         * supplyCloudUrl exists only in this UserBean, not in LoginBean1's UserBean, so code
         * copying data between the two types has to handle it separately.
         */
        private String supplyCloudUrl;
        private String token;
        private long updTime;
        private int updUserid;
        private int userId;

        public long getCrtTime() {
            return crtTime;
        }

        public void setCrtTime(long crtTime) {
            this.crtTime = crtTime;
        }

        public int getCrtUserid() {
            return crtUserid;
        }

        public void setCrtUserid(int crtUserid) {
            this.crtUserid = crtUserid;
        }

        public String getHeadPicpath() {
            return headPicpath;
        }

        public void setHeadPicpath(String headPicpath) {
            this.headPicpath = headPicpath;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getLoginPwd() {
            return loginPwd;
        }

        public void setLoginPwd(String loginPwd) {
            this.loginPwd = loginPwd;
        }

        public String getLoid() {
            return loid;
        }

        public void setLoid(String loid) {
            this.loid = loid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRegistrationids() {
            return registrationids;
        }

        public void setRegistrationids(String registrationids) {
            this.registrationids = registrationids;
        }

        public String getSsUserSessionKey() {
            return ssUserSessionKey;
        }

        public void setSsUserSessionKey(String ssUserSessionKey) {
            this.ssUserSessionKey = ssUserSessionKey;
        }

        public String getSupplyCloudUrl() {
            return supplyCloudUrl;
        }

        public void setSupplyCloudUrl(String supplyCloudUrl) {
            this.supplyCloudUrl = supplyCloudUrl;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getUpdTime() {
            return updTime;
        }

        public void setUpdTime(long updTime) {
            this.updTime = updTime;
        }

        public int getUpdUserid() {
            return updUserid;
        }

        public void setUpdUserid(int updUserid) {
            this.updUserid = updUserid;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
