/*
 * Holds an SOS status as an int and its accompanying content text.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

public class TcpSosBean {

    public int isSosStatus;
    public String content;
}
