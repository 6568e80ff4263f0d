/*
 * Serializable holder for one status reply from a cleaning robot, with every value kept as a
 * String exactly as received and no parsing, defaults or checks. It holds a few single values
 * (battery, direction, fan state, mode, state, time, online and others) plus five parallel groups,
 * resn1 to resn5, each with the same five fields: CycleStatus, Duration, Hour, Minute and Week.
 * Each field is reached only through its plain getter and setter, and any field never set stays
 * null.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import java.io.Serializable;

//扫地机返回结果
public class CleanRobotStatuBean implements Serializable {
    /**
     * Kept as a String even where the value looks numeric, so callers must parse it themselves and
     * handle null or non-numeric text.
     */
    private String battery;
    private String direction;
    private String fanState;
    private String forceDelete;
    private String mode;
    /**
     * First of five groups with identical layout; groups 2 to 5 repeat these five suffixes, so any
     * change to one group should be mirrored in the others to keep the getters symmetric.
     */
    private String resn1CycleStatus;
    private String resn1Duration;
    private String resn1Hour;
    private String resn1Minute;
    private String resn1Week;
    private String resn2CycleStatus;
    private String resn2Duration;
    private String resn2Hour;
    private String resn2Minute;
    private String resn2Week;
    private String resn3CycleStatus;
    private String resn3Duration;
    private String resn3Hour;
    private String resn3Minute;
    private String resn3Week;
    private String resn4CycleStatus;
    private String resn4Duration;
    private String resn4Hour;
    private String resn4Minute;
    private String resn4Week;
    private String resn5CycleStatus;
    private String resn5Duration;
    private String resn5Hour;
    private String resn5Minute;
    private String resn5Week;
    /**
     * Kept apart from state below; each has its own getter and setter and neither is derived from
     * the other.
     */
    private String setWorkState;
    private String state;
    private String time;
    /**
     * Unlike every other field this one has package access rather than private, so classes in this
     * package can read or write it directly as well as through getOnline and setOnline.
     */
    String online;

    /**
     * Returns null until setOnline has been called; no default is applied.
     */
    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getFanState() {
        return fanState;
    }

    public void setFanState(String fanState) {
        this.fanState = fanState;
    }

    public String getForceDelete() {
        return forceDelete;
    }

    public void setForceDelete(String forceDelete) {
        this.forceDelete = forceDelete;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Each resn getter returns its stored String unchanged, null if never set, with no range check
     * on hour, minute or week.
     */
    public String getResn1CycleStatus() {
        return resn1CycleStatus;
    }

    public void setResn1CycleStatus(String resn1CycleStatus) {
        this.resn1CycleStatus = resn1CycleStatus;
    }

    public String getResn1Duration() {
        return resn1Duration;
    }

    public void setResn1Duration(String resn1Duration) {
        this.resn1Duration = resn1Duration;
    }

    public String getResn1Hour() {
        return resn1Hour;
    }

    public void setResn1Hour(String resn1Hour) {
        this.resn1Hour = resn1Hour;
    }

    public String getResn1Minute() {
        return resn1Minute;
    }

    public void setResn1Minute(String resn1Minute) {
        this.resn1Minute = resn1Minute;
    }

    public String getResn1Week() {
        return resn1Week;
    }

    public void setResn1Week(String resn1Week) {
        this.resn1Week = resn1Week;
    }

    public String getResn2CycleStatus() {
        return resn2CycleStatus;
    }

    public void setResn2CycleStatus(String resn2CycleStatus) {
        this.resn2CycleStatus = resn2CycleStatus;
    }

    public String getResn2Duration() {
        return resn2Duration;
    }

    public void setResn2Duration(String resn2Duration) {
        this.resn2Duration = resn2Duration;
    }

    public String getResn2Hour() {
        return resn2Hour;
    }

    public void setResn2Hour(String resn2Hour) {
        this.resn2Hour = resn2Hour;
    }

    public String getResn2Minute() {
        return resn2Minute;
    }

    public void setResn2Minute(String resn2Minute) {
        this.resn2Minute = resn2Minute;
    }

    public String getResn2Week() {
        return resn2Week;
    }

    public void setResn2Week(String resn2Week) {
        this.resn2Week = resn2Week;
    }

    public String getResn3CycleStatus() {
        return resn3CycleStatus;
    }

    public void setResn3CycleStatus(String resn3CycleStatus) {
        this.resn3CycleStatus = resn3CycleStatus;
    }

    public String getResn3Duration() {
        return resn3Duration;
    }

    public void setResn3Duration(String resn3Duration) {
        this.resn3Duration = resn3Duration;
    }

    public String getResn3Hour() {
        return resn3Hour;
    }

    public void setResn3Hour(String resn3Hour) {
        this.resn3Hour = resn3Hour;
    }

    public String getResn3Minute() {
        return resn3Minute;
    }

    public void setResn3Minute(String resn3Minute) {
        this.resn3Minute = resn3Minute;
    }

    public String getResn3Week() {
        return resn3Week;
    }

    public void setResn3Week(String resn3Week) {
        this.resn3Week = resn3Week;
    }

    public String getResn4CycleStatus() {
        return resn4CycleStatus;
    }

    public void setResn4CycleStatus(String resn4CycleStatus) {
        this.resn4CycleStatus = resn4CycleStatus;
    }

    public String getResn4Duration() {
        return resn4Duration;
    }

    public void setResn4Duration(String resn4Duration) {
        this.resn4Duration = resn4Duration;
    }

    public String getResn4Hour() {
        return resn4Hour;
    }

    public void setResn4Hour(String resn4Hour) {
        this.resn4Hour = resn4Hour;
    }

    public String getResn4Minute() {
        return resn4Minute;
    }

    public void setResn4Minute(String resn4Minute) {
        this.resn4Minute = resn4Minute;
    }

    public String getResn4Week() {
        return resn4Week;
    }

    public void setResn4Week(String resn4Week) {
        this.resn4Week = resn4Week;
    }

    /**
     * Fifth and last group; no sixth set of fields exists.
     */
    public String getResn5CycleStatus() {
        return resn5CycleStatus;
    }

    public void setResn5CycleStatus(String resn5CycleStatus) {
        this.resn5CycleStatus = resn5CycleStatus;
    }

    public String getResn5Duration() {
        return resn5Duration;
    }

    public void setResn5Duration(String resn5Duration) {
        this.resn5Duration = resn5Duration;
    }

    public String getResn5Hour() {
        return resn5Hour;
    }

    public void setResn5Hour(String resn5Hour) {
        this.resn5Hour = resn5Hour;
    }

    public String getResn5Minute() {
        return resn5Minute;
    }

    public void setResn5Minute(String resn5Minute) {
        this.resn5Minute = resn5Minute;
    }

    public String getResn5Week() {
        return resn5Week;
    }

    public void setResn5Week(String resn5Week) {
        this.resn5Week = resn5Week;
    }

    public String getSetWorkState() {
        return setWorkState;
    }

    /**
     * The doubled "SetSet" comes from the JavaBeans rule of "set" plus the capitalised field name,
     * so the property name derived from this pair is setWorkState.
     */
    public void setSetWorkState(String setWorkState) {
        this.setWorkState = setWorkState;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    /**
     * Stores the value as given; no format is enforced on the time text.
     */
    public void setTime(String time) {
        this.time = time;
    }
}
