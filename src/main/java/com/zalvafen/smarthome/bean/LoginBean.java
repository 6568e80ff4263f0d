/*
 * Three-level result object: the outer class pairs a return code and a message, both text, with a
 * DataBean. The DataBean carries two tokens and a UserBean holding account, session, page-address,
 * token and polling values. Both nested classes are static, so each can be created and filled on
 * its own, without an enclosing instance. Apart from getPollingTime, every accessor reads or
 * writes one field unchanged; that getter turns the stored text into an int with a fallback of 30.
 * None of the three classes implements Serializable.
 */
package com.zalvafen.smarthome.bean;

public class LoginBean {

    /**
     * Null until set, so a chain such as getData().getUser().getToken() throws
     * NullPointerException if either the data level or the user level is missing.
     */
    private DataBean data;
    /**
     * A String, so codes compare with equals on their text, not numerically; "0" and "00" are
     * different codes here.
     */
    private String retCode;
    private String retMsg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * setData stores the given reference itself, so later changes made through that reference also
     * show up in the enclosing LoginBean.
     */
    public static class DataBean {

        private String esgaToken;
        /**
         * Separate from UserBean.token; nothing here copies one into the other, so the two can
         * hold different values.
         */
        private String token;
        /**
         * Null until setUser is called; the user profile is reached only through this reference.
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
         * Ids and flags are ints and the two times are longs, all reading 0 when never set, which
         * looks the same as an explicit 0.
         */
        public static class UserBean {

            private int userId;
            private String loid;
            private String loginName;
            private String loginPwd;
            private String mobile;
            private String nickName;
            private String headPicpath;
            private String token;
            private String registrationids;
            /**
             * isValid and isDelete are plain ints; any value is accepted, and none is interpreted
             * here.
             */
            private int isValid;
            /**
             * crtTime and updTime are long rather than int, giving room for values above
             * Integer.MAX_VALUE (2147483647).
             */
            private long crtTime;
            private int updUserid;
            private int crtUserid;
            private long updTime;
            private int isDelete;
            private String ssUserSessionKey;
            private String myOrderUrl;
            private String shopCarUrl;
            private String helpCenterH5;
            private String mallUrl;
            private String commodityIds;
            /**
             * Raw text that only getPollingTime converts, so the setter takes a String while the
             * getter returns an int.
             */
            private String pollingTime;
            private String bullTokenTime;
            private String bullToken;
            private String jdAccessToken;
            /**
             * The URL-like fields (elinkUrl, mallUrl, myOrderUrl, shopCarUrl, helpCenterH5) are
             * stored as given, with no format check.
             */
            private String elinkUrl;


            public String getElinkUrl() {
                return elinkUrl;
            }

            public void setElinkUrl(String elinkUrl) {
                this.elinkUrl = elinkUrl;
            }

            public String getJdAccessToken() {
                return jdAccessToken;
            }

            public void setJdAccessToken(String jdAccessToken) {
                this.jdAccessToken = jdAccessToken;
            }

            /**
             * Kept as text and never parsed here, unlike pollingTime.
             */
            public String getBullTokenTime() {
                return bullTokenTime;
            }

            public void setBullTokenTime(String bullTokenTime) {
                this.bullTokenTime = bullTokenTime;
            }

            public String getBullToken() {
                return bullToken;
            }

            public void setBullToken(String bullToken) {
                this.bullToken = bullToken;
            }

            /**
             * i starts at 30 and is replaced only when parseInt succeeds. "45" gives 45 and "-5"
             * gives -5, since a sign is accepted. null, "", " 45" (parseInt does not trim) and
             * "9999999999" (beyond int range) all throw, which leaves 30.
             */
            public int getPollingTime() {
                int i = 30;
                try {
                    i = Integer.parseInt(pollingTime);
                } catch (Exception e) {
                    // not a number: keep the default of 30
                }
                // Can return 0 or a negative number when such text is stored, since no lower bound
                // is applied before returning.
                return i;

            }

            public void setPollingTime(String pollingTime) {
                this.pollingTime = pollingTime;
            }


            public String getCommodityIds() {
                return commodityIds;
            }

            public void setCommodityIds(String commodityIds) {
                this.commodityIds = commodityIds;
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
