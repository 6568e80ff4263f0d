/*
 * Holds the result of a login as a tree of plain getter/setter objects. The outer response carries
 * one DataBean, which groups a token string, an ActivityBean, a QingGuoBean of four strings and a
 * UserBean of account fields and page addresses. No method computes, checks or converts anything:
 * each getter returns what the matching setter last stored. Callers walk the tree top-down and
 * must null-check every level, since each reference stays null until its setter is called.
 */
package com.zalvafen.smarthome.ui.main.beans;

import com.zalvafen.smarthome.base.MBaseResponse;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;

/**
 * Adds only the data field to what MBaseResponse already declares; the login payload is reached
 * through getData(), and inherited members through the superclass.
 */
public class LoginBean1 extends MBaseResponse {

    /**
     * Null until setData is called, so a chain such as getData().getUser() throws
     * NullPointerException on an instance that was never filled.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, not a copy, so changes made through it are seen by
     * every other holder of this LoginBean1.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This is a static nested class, so an instance keeps no link to an enclosing LoginBean1 and
     * can be built on its own as new LoginBean1.DataBean(); the same holds for QingGuoBean and
     * UserBean inside it.
     */
    public static class DataBean {

        /**
         * esgaToken is separate from the token and accessToken strings inside UserBean; setting
         * one never updates the others.
         */
        private String esgaToken;
        /**
         * The type comes from the user-center package, so a change to ActivityBean changes what
         * this field can hold.
         */
        private ActivityBean activity;
        private QingGuoBean qingGuo;
        /**
         * The only place account details are kept here; getUser returns null until setUser runs.
         */
        private UserBean user;

        public String getEsgaToken() {
            return esgaToken;
        }

        public void setEsgaToken(String esgaToken) {
            this.esgaToken = esgaToken;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public void setActivity(ActivityBean activity) {
            this.activity = activity;
        }

        public QingGuoBean getQingGuo() {
            return qingGuo;
        }

        public void setQingGuo(QingGuoBean qingGuo) {
            this.qingGuo = qingGuo;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Nothing here keeps the four strings consistent with one another: setting one leaves the
         * other three untouched, and nothing derives CheckSum from curTime, appKey or nonce.
         */
        public static class QingGuoBean {

            /**
             * curTime is a String rather than a number, so any code that compares or subtracts
             * times has to parse it first and handle null.
             */
            private String curTime;
            /**
             * Unlike its siblings, this field name begins with a capital letter. Anything that
             * matches by field name sees CheckSum, while introspection through
             * getCheckSum/setCheckSum sees the property checkSum. Renaming either the field or its
             * accessors can therefore change which name lines up.
             */
            private String CheckSum;
            private String appKey;
            private String nonce;

            public String getCurTime() {
                return curTime;
            }

            public void setCurTime(String curTime) {
                this.curTime = curTime;
            }

            public String getCheckSum() {
                return CheckSum;
            }

            public void setCheckSum(String CheckSum) {
                this.CheckSum = CheckSum;
            }

            public String getAppKey() {
                return appKey;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public String getNonce() {
                return nonce;
            }

            public void setNonce(String nonce) {
                this.nonce = nonce;
            }
        }

        /**
         * This is a flat record mixing identifiers, tokens, timestamps, status numbers and page
         * addresses. No field is derived from another, so each one must be set on its own.
         */
        public static class UserBean {

            private String accessToken;
            private String activityUrl;
            /**
             * atExpiresIn is stored as a String, not a number, so expiry arithmetic needs parsing
             * first, and the caller has to deal with a null or non-numeric value.
             */
            private String atExpiresIn;
            private String bullToken;
            /**
             * bullTokenTime is a String while crtTime and updTime are longs, so the two kinds of
             * time value cannot be compared without conversion.
             */
            private String bullTokenTime;
            /**
             * crtTime and updTime default to 0 when never set, which cannot be told apart here
             * from a real value of 0.
             */
            private long crtTime;
            /**
             * crtUserid, updUserid and userId are ints; unlike the String fields they cannot be
             * null, so a missing value reads as 0.
             */
            private int crtUserid;
            /**
             * deleteDefaultSceneIds is one String, not a list; splitting it into separate values
             * is left to whoever reads it.
             */
            private String deleteDefaultSceneIds;
            private int deviceId;
            private String disCountUrl;
            private String elinkUrl;
            private String headPicpath;
            private String helpCenterH5;
            /**
             * isDelete, isOnline and isValid are plain ints rather than booleans, so any int value
             * is stored and read back unchanged, not just 0 or 1.
             */
            private int isDelete;
            private int isOnline;
            private int isValid;
            private String jdAccessToken;
            private String loginName;
            private String loginPwd;
            private String loid;
            private String mallHomeUrl;
            private String mallUrl;
            private String mobile;
            private String myGeekUrl;
            private String myOrderUrl;
            private String nickName;
            private String platform;
            /**
             * pollingTime is a String; code that schedules with it must parse it and handle null.
             */
            private String pollingTime;
            /**
             * registrationids holds a single String; any splitting into several values happens
             * outside this class.
             */
            private String registrationids;
            private String shopCarUrl;
            private String ssUserSessionKey;
            /**
             * token sits alongside accessToken, jdAccessToken, bullToken and ssUserSessionKey as
             * separate fields; setting one leaves the others as they were.
             */
            private String token;
            private long updTime;
            private int updUserid;
            /**
             * userId defaults to 0 when never set, and nothing marks an unset id apart from a real
             * 0.
             */
            private int userId;

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getActivityUrl() {
                return activityUrl;
            }

            public void setActivityUrl(String activityUrl) {
                this.activityUrl = activityUrl;
            }

            public String getAtExpiresIn() {
                return atExpiresIn;
            }

            public void setAtExpiresIn(String atExpiresIn) {
                this.atExpiresIn = atExpiresIn;
            }

            public String getBullToken() {
                return bullToken;
            }

            public void setBullToken(String bullToken) {
                this.bullToken = bullToken;
            }

            public String getBullTokenTime() {
                return bullTokenTime;
            }

            public void setBullTokenTime(String bullTokenTime) {
                this.bullTokenTime = bullTokenTime;
            }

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

            public String getDeleteDefaultSceneIds() {
                return deleteDefaultSceneIds;
            }

            public void setDeleteDefaultSceneIds(String deleteDefaultSceneIds) {
                this.deleteDefaultSceneIds = deleteDefaultSceneIds;
            }

            public int getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(int deviceId) {
                this.deviceId = deviceId;
            }

            public String getDisCountUrl() {
                return disCountUrl;
            }

            public void setDisCountUrl(String disCountUrl) {
                this.disCountUrl = disCountUrl;
            }

            public String getElinkUrl() {
                return elinkUrl;
            }

            public void setElinkUrl(String elinkUrl) {
                this.elinkUrl = elinkUrl;
            }

            public String getHeadPicpath() {
                return headPicpath;
            }

            public void setHeadPicpath(String headPicpath) {
                this.headPicpath = headPicpath;
            }

            public String getHelpCenterH5() {
                return helpCenterH5;
            }

            public void setHelpCenterH5(String helpCenterH5) {
                this.helpCenterH5 = helpCenterH5;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public int getIsOnline() {
                return isOnline;
            }

            public void setIsOnline(int isOnline) {
                this.isOnline = isOnline;
            }

            public int getIsValid() {
                return isValid;
            }

            public void setIsValid(int isValid) {
                this.isValid = isValid;
            }

            public String getJdAccessToken() {
                return jdAccessToken;
            }

            public void setJdAccessToken(String jdAccessToken) {
                this.jdAccessToken = jdAccessToken;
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

            public String getMallHomeUrl() {
                return mallHomeUrl;
            }

            public void setMallHomeUrl(String mallHomeUrl) {
                this.mallHomeUrl = mallHomeUrl;
            }

            public String getMallUrl() {
                return mallUrl;
            }

            public void setMallUrl(String mallUrl) {
                this.mallUrl = mallUrl;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMyGeekUrl() {
                return myGeekUrl;
            }

            public void setMyGeekUrl(String myGeekUrl) {
                this.myGeekUrl = myGeekUrl;
            }

            public String getMyOrderUrl() {
                return myOrderUrl;
            }

            public void setMyOrderUrl(String myOrderUrl) {
                this.myOrderUrl = myOrderUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public String getPollingTime() {
                return pollingTime;
            }

            public void setPollingTime(String pollingTime) {
                this.pollingTime = pollingTime;
            }

            public String getRegistrationids() {
                return registrationids;
            }

            public void setRegistrationids(String registrationids) {
                this.registrationids = registrationids;
            }

            public String getShopCarUrl() {
                return shopCarUrl;
            }

            public void setShopCarUrl(String shopCarUrl) {
                this.shopCarUrl = shopCarUrl;
            }

            public String getSsUserSessionKey() {
                return ssUserSessionKey;
            }

            public void setSsUserSessionKey(String ssUserSessionKey) {
                this.ssUserSessionKey = ssUserSessionKey;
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
}
