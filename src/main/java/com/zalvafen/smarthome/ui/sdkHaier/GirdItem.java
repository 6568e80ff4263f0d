/*
 * Mutable value for one grid cell: a drawable resource id used as the icon background, the label
 * text, and a color resource id that GridAdapter resolves before tinting the label.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

public class GirdItem {
    private int ridOn;
    private String text;
    private int textColorRid;

    public int getRidOn() {
        return ridOn;
    }

    public void setRidOn(int ridOn) {
        this.ridOn = ridOn;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColorRid() {
        return textColorRid;
    }

    public void setTextColorRid(int textColorRid) {
        this.textColorRid = textColorRid;
    }

    public GirdItem(int ridOn, String text, int textColorRid) {
        this.ridOn = ridOn;
        this.text = text;
        this.textColorRid = textColorRid;
    }
}
