/*
 * Describes one selectable speed-up entry: a name, a value string, a SpeedAddress and a
 * CustomSpeedUp reference, and a drawable icon. Its fields are public and also reachable through
 * getters and setters. Unlike the two entities it carries, it is not Parcelable.
 */
package com.zalvafen.smarthome.ui.sdn.speed.entity;

import android.support.annotation.DrawableRes;

public class SpeedUpChoiceItem {

    public String name;
    public String value;
    public SpeedAddress speedAddress;
    public CustomSpeedUp customSpeedUp;
    /**
     * The annotation lets lint check that only drawable resource ids are assigned; 0 means no
     * icon.
     */
    @DrawableRes
    public int icon;


    public SpeedUpChoiceItem() {
    }

    public SpeedUpChoiceItem(String name, String value, SpeedAddress speedAddress, CustomSpeedUp customSpeedUp, int icon) {
        this.name = name;
        this.value = value;
        this.icon = icon;
        this.speedAddress = speedAddress;
        this.customSpeedUp = customSpeedUp;
    }

    /**
     * Same as the five-argument constructor but sets icon to 0, which is never a valid Android
     * resource id, so callers can treat it as "no icon".
     */
    public SpeedUpChoiceItem(String name,String value,SpeedAddress speedAddress,CustomSpeedUp customSpeedUp) {

        this.name = name;
        this.value = value;
        this.speedAddress = speedAddress;
        this.customSpeedUp = customSpeedUp;
        this.icon = 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public SpeedAddress getSpeedAddress() {
        return speedAddress;
    }

    public void setSpeedAddress(SpeedAddress speedAddress) {
        this.speedAddress = speedAddress;
    }

    public CustomSpeedUp getCustomSpeedUp() {
        return customSpeedUp;
    }

    public void setCustomSpeedUp(CustomSpeedUp customSpeedUp) {
        this.customSpeedUp = customSpeedUp;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // Printed under the label ChoiceItem; the nested entities appear through their own
        // toString.
        return "ChoiceItem{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", speedAddress=" + speedAddress +
                ", customSpeedUp=" + customSpeedUp +
                ", icon=" + icon +
                '}';
    }
}
