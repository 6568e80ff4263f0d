package com.zalvafen.smarthome.ui.htmlplugin;

/**
 * One command the plugin page sends to its device: operation code and value.
 */
public class OpCodesBean {

    private String operCode;
    private String operValue;
}
