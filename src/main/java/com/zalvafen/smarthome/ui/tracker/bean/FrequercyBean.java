/*
 * Serializable holder for one quota option: its id, its value as text and a maximum scale.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

import java.io.Serializable;

public class FrequercyBean implements Serializable {

    private static final long serialVersionUID = -9210037885377143566L;

    public int maxScale;
    public String quotaValue;
    public String quotaId;
}
