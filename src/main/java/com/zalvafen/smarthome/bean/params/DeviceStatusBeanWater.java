/*
 * Holds one status snapshot of a device as twenty-one String fields, each with a plain getter and
 * setter. Temperatures, modes, flags and the two resn groups all stay text, so any comparison or
 * arithmetic needs parsing first, and a field that was never set reads as null. No method links
 * the fields, checks ranges or keeps them consistent with each other.
 */
package com.zalvafen.smarthome.bean.params;

public class DeviceStatusBeanWater {
    /**
     * Kept as text, so parse before comparing: in string order "9" sorts after "10".
     */
    private String currentTemperature;

    private String heatingStatus;

    /**
     * Nothing enforces lowerTemperature <= targetTemperature <= upperTemperature; a caller that
     * needs this must parse and check all three.
     */
    private String lowerTemperature;

    private String nightMode;

    /**
     * onOffStatus and online are independent strings; setting one does not change the other.
     */
    private String onOffStatus;

    private String online;

    /**
     * The five resn1 fields form one group but are set and read one by one; nothing updates them
     * together, so a partial update can leave the group mixed.
     */
    private String resn1CycleStatus;

    private String resn1RunningStatus;

    private String resn1Temperature;

    /**
     * The time is split into two string fields that this class never joins, pads or range-checks.
     */
    private String resn1TimeHH;

    private String resn1TimeMM;

    /**
     * Mirrors the resn1 group field for field, with its own storage; writing to one group leaves
     * the other untouched.
     */
    private String resn2CycleStatus;

    private String resn2RunningStatus;

    private String resn2Temperature;

    private String resn2TimeHH;

    private String resn2TimeMM;

    /**
     * runningMode, nightMode and scene are free strings; no set of allowed values is defined here.
     */
    private String runningMode;

    private String scene;

    /**
     * The setter accepts any string, including null or an empty one.
     */
    private String targetTemperature;

    private String upperTemperature;

    /**
     * volume is a String like the rest, so a caller converting it to a number must handle text
     * that does not parse.
     */
    private String volume;

    public String getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(String currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public String getHeatingStatus() {
        return heatingStatus;
    }

    public void setHeatingStatus(String heatingStatus) {
        this.heatingStatus = heatingStatus;
    }

    public String getLowerTemperature() {
        return lowerTemperature;
    }

    public void setLowerTemperature(String lowerTemperature) {
        this.lowerTemperature = lowerTemperature;
    }

    public String getNightMode() {
        return nightMode;
    }

    public void setNightMode(String nightMode) {
        this.nightMode = nightMode;
    }

    public String getOnOffStatus() {
        return onOffStatus;
    }

    public void setOnOffStatus(String onOffStatus) {
        this.onOffStatus = onOffStatus;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getResn1CycleStatus() {
        return resn1CycleStatus;
    }

    public void setResn1CycleStatus(String resn1CycleStatus) {
        this.resn1CycleStatus = resn1CycleStatus;
    }

    public String getResn1RunningStatus() {
        return resn1RunningStatus;
    }

    public void setResn1RunningStatus(String resn1RunningStatus) {
        this.resn1RunningStatus = resn1RunningStatus;
    }

    public String getResn1Temperature() {
        return resn1Temperature;
    }

    public void setResn1Temperature(String resn1Temperature) {
        this.resn1Temperature = resn1Temperature;
    }

    public String getResn1TimeHH() {
        return resn1TimeHH;
    }

    public void setResn1TimeHH(String resn1TimeHH) {
        this.resn1TimeHH = resn1TimeHH;
    }

    public String getResn1TimeMM() {
        return resn1TimeMM;
    }

    public void setResn1TimeMM(String resn1TimeMM) {
        this.resn1TimeMM = resn1TimeMM;
    }

    public String getResn2CycleStatus() {
        return resn2CycleStatus;
    }

    public void setResn2CycleStatus(String resn2CycleStatus) {
        this.resn2CycleStatus = resn2CycleStatus;
    }

    public String getResn2RunningStatus() {
        return resn2RunningStatus;
    }

    public void setResn2RunningStatus(String resn2RunningStatus) {
        this.resn2RunningStatus = resn2RunningStatus;
    }

    public String getResn2Temperature() {
        return resn2Temperature;
    }

    public void setResn2Temperature(String resn2Temperature) {
        this.resn2Temperature = resn2Temperature;
    }

    public String getResn2TimeHH() {
        return resn2TimeHH;
    }

    public void setResn2TimeHH(String resn2TimeHH) {
        this.resn2TimeHH = resn2TimeHH;
    }

    public String getResn2TimeMM() {
        return resn2TimeMM;
    }

    public void setResn2TimeMM(String resn2TimeMM) {
        this.resn2TimeMM = resn2TimeMM;
    }

    public String getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(String runningMode) {
        this.runningMode = runningMode;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(String targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public String getUpperTemperature() {
        return upperTemperature;
    }

    public void setUpperTemperature(String upperTemperature) {
        this.upperTemperature = upperTemperature;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
