/*
 * Holds one device's air check result as Gson parses it in AirCheckActivity: the latest upload
 * time, a status string and eight CheckInfoValueBean readings. Gson fills fields by their Java
 * names, so the JSON keys must match those names exactly. pm25 is the exception; AirCheckActivity
 * sets it from the "pm2.5" key. Any reading missing from the reply stays null.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import java.io.Serializable;

public class AirCheckBean implements Serializable {

    /**
     * Milliseconds since the epoch, because FormatDate passes it straight to Date.
     */
    private long latestUploadTime;

    public long getLatestUploadTime() {
        return latestUploadTime;
    }

    public void setLatestUploadTime(long latestUploadTime) {
        this.latestUploadTime = latestUploadTime;
    }

    private String status;
    private CheckInfoValueBean tem;
    private CheckInfoValueBean hum;
    private CheckInfoValueBean noise;
    private CheckInfoValueBean pm25;
    private CheckInfoValueBean ch2o;

    public CheckInfoValueBean getPm25() {
        return pm25;
    }

    public void setPm25(CheckInfoValueBean pm25) {
        this.pm25 = pm25;
    }

    public CheckInfoValueBean getCh2o() {
        return ch2o;
    }

    public void setCh2o(CheckInfoValueBean ch2o) {
        this.ch2o = ch2o;
    }

    /**
     * The capitalized name means Gson reads this reading from a "Voc" key, not "voc".
     */
    private CheckInfoValueBean Voc;
    private CheckInfoValueBean pm10;

    public CheckInfoValueBean getVoc() {
        return Voc;
    }

    public void setVoc(CheckInfoValueBean voc) {
        Voc = voc;
    }

    public CheckInfoValueBean getPm10() {
        return pm10;
    }

    public void setPm10(CheckInfoValueBean pm10) {
        this.pm10 = pm10;
    }

    public CheckInfoValueBean getCo2() {
        return co2;
    }

    public void setCo2(CheckInfoValueBean co2) {
        this.co2 = co2;
    }

    private CheckInfoValueBean co2;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CheckInfoValueBean getTem() {
        return tem;
    }

    public void setTem(CheckInfoValueBean tem) {
        this.tem = tem;
    }

    public CheckInfoValueBean getHum() {
        return hum;
    }

    public void setHum(CheckInfoValueBean hum) {
        this.hum = hum;
    }

    public CheckInfoValueBean getNoise() {
        return noise;
    }

    public void setNoise(CheckInfoValueBean noise) {
        this.noise = noise;
    }


}
