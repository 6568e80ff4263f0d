/*
 * Holds the version-check reply: the common envelope from MBaseResponse plus one VersionBean. The
 * class has only getters, so its fields are filled by deserialization.
 */
package com.zalvafen.smarthome.base;

/**
 * Reply of esgaVersionPush/upVersion: the newest app version and the lowest one still allowed.
 */
public class BaseBeanVersion extends MBaseResponse {
    private VersionBean version;

    public VersionBean getVersion() {
        return version;
    }

    public static class VersionBean {
        private String minver;
        /**
         * minver and appver are plain strings, so comparing them with the installed version is
         * left to the caller.
         */
        private String appver;
        private String appurl;
        private String dispalyVersion;
        private String introduce;

        public String getMinver() {
            return minver;
        }

        public String getAppver() {
            return appver;
        }

        public String getAppurl() {
            return appurl;
        }

        public String getDispalyVersion() {
            return dispalyVersion;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
