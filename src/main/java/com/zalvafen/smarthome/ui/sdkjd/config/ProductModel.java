package com.zalvafen.smarthome.ui.sdkjd.config;

import java.io.Serializable;

/**
 * A JD product as the cloud describes it. config_type picks the network-config flow (1104 and
 * 1113 cloud, 1115 native).
 */
public class ProductModel implements Serializable {

    private String name;
    private int config_type;

    public String getName() {
        return name;
    }

    public int getConfig_type() {
        return config_type;
    }
}
