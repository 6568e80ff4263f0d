/*
 * Server response that extends MBaseResponse and carries a red-dot flag stored as a string.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import com.zalvafen.smarthome.base.MBaseResponse;

public class MessageRedDotBean extends MBaseResponse {
   private String isRedPoint;

    public void setIsRedPoint(String isRedPoint) {
        this.isRedPoint = isRedPoint;
    }

    public String getIsRedPoint() {
        return isRedPoint;
    }
}
