package com.zalvafen.smarthome.ui.htmlplugin;

import com.google.gson.JsonElement;
import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply of the device-detail query. The plugin page gets the whole reply back as JSON, so data is
 * kept as the server sent it.
 */
public class HtmlDeviceDetailBean extends MBaseResponse {

    private JsonElement data;
}
