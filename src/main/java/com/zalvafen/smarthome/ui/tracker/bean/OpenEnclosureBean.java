/*
 * Holds a return message and a conflict flag, both kept as strings.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

public class OpenEnclosureBean {

    public String retMsg;
    public String isConflict;
}
