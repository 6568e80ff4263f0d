/*
 * Maps the gateway SDK's JSON, whose keys List and Version are capitalised, onto lower-case Java
 * fields through Gson's SerializedName.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The gateway SDK's answer to getInfoTywg: {"List":[{"mac":...,"Version":...},...]}.
 */
public class GatewayInfo {

    /**
     * Without this annotation Gson would look for the key "list" and the field would stay null.
     */
    @SerializedName("List")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String mac;
        @SerializedName("Version")
        private String version;

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }
    }
}
