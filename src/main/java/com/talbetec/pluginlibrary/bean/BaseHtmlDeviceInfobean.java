/*
 * Serializable record of one device plugin, holding eight strings and an id. HtmlPluginUtil builds
 * it through getPluginBean and puts it into the Intent that starts DownloadService. It also passes
 * it to DeviceInfoDao, which looks records up by supplyCode and deviceType and saves them after
 * extraction. pluginVersion decides whether checkPlugin downloads again. pluginFolder names both
 * the zip file and the extracted folder. pluginZipUrl is the download source, and pluginDetailHtml
 * is the page that gets opened.
 */
package com.talbetec.pluginlibrary.bean;

import java.io.Serializable;

/*
 *插件信息的保存
 */
public class BaseHtmlDeviceInfobean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable as long as the fields still
     * match, as the Intent extra round trip needs.
     */
    private static final long serialVersionUID = 8992354519756153946L;
    /**
     * Set only through setId; the eight-argument constructor leaves it at 0.
     */
    private int id;
    private String deviceType;
    private String supplyCode;
    private String pluginZipUrl;
    private String pluginBindHtml;
    private String pluginDetailHtml;
    private String pluginFileName;
    private String pluginVersion;
    private String pluginFolder;

    public BaseHtmlDeviceInfobean() {
    }

    /**
     * HtmlPluginUtil calls this positionally in this exact order with eight Strings, so reordering
     * the parameters would silently swap values without a compile error.
     */
    public BaseHtmlDeviceInfobean(String deviceType, String supplyCode, String pluginZipUrl, String pluginBindHtml, String pluginDetailHtml, String pluginFileName, String pluginVersion, String pluginFolder) {
        this.deviceType = deviceType;
        this.supplyCode = supplyCode;
        this.pluginZipUrl = pluginZipUrl;
        this.pluginBindHtml = pluginBindHtml;
        this.pluginDetailHtml = pluginDetailHtml;
        this.pluginFileName = pluginFileName;
        this.pluginVersion = pluginVersion;
        this.pluginFolder = pluginFolder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public String getPluginZipUrl() {
        return pluginZipUrl;
    }

    public void setPluginZipUrl(String pluginZipUrl) {
        this.pluginZipUrl = pluginZipUrl;
    }

    public String getPluginBindHtml() {
        return pluginBindHtml;
    }

    public void setPluginBindHtml(String pluginBindHtml) {
        this.pluginBindHtml = pluginBindHtml;
    }

    public String getPluginDetailHtml() {
        return pluginDetailHtml;
    }

    public void setPluginDetailHtml(String pluginDetailHtml) {
        this.pluginDetailHtml = pluginDetailHtml;
    }

    public String getPluginFileName() {
        return pluginFileName;
    }

    public void setPluginFileName(String pluginFileName) {
        this.pluginFileName = pluginFileName;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getPluginFolder() {
        return pluginFolder;
    }

    public void setPluginFolder(String pluginFolder) {
        this.pluginFolder = pluginFolder;
    }

    @Override
    public String toString() {
        // Lists id and all eight string fields, quoting each string so that null and empty values
        // can be told apart in logs.
        return "BaseHtmlDeviceInfobean{" +
                "id=" + id +
                ", deviceType='" + deviceType + '\'' +
                ", supplyCode='" + supplyCode + '\'' +
                ", pluginZipUrl='" + pluginZipUrl + '\'' +
                ", pluginBindHtml='" + pluginBindHtml + '\'' +
                ", pluginDetailHtml='" + pluginDetailHtml + '\'' +
                ", pluginFileName='" + pluginFileName + '\'' +
                ", pluginVersion='" + pluginVersion + '\'' +
                ", pluginFolder='" + pluginFolder + '\'' +
                '}';
    }
}
