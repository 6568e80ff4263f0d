package com.zalvafen.smarthome.ui.htmlplugin;

/**
 * A message the plugin page asks the app to show: type 0 as a toast, any other in a dialog.
 */
public class HtmlPluginToastBean {

    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
