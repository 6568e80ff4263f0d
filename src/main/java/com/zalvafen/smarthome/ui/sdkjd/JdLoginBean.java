/*
 * Serializable holder for the UID and APIKey strings, exposed through plain getters and setters so
 * it can be put into an Intent or Bundle.
 */
package com.zalvafen.smarthome.ui.sdkjd;

import java.io.Serializable;

public class JdLoginBean implements Serializable {

    private String UID;
    private String APIKey;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public void setAPIKey(String APIKey) {
        this.APIKey = APIKey;
    }
}
