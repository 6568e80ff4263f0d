/*
 * Holds constant strings for the service base URL, login path and success code, plus a mutable
 * MartUrl.
 */
package com.zalvafen.smarthome.ui.sdkjd.net;

public class ApiContact {
    public static final String BASE_URL = "https://api.smarthome.example/esga-web/";
    public static final String LOGIN = "esgaUser/login";
    public static final String SUCCESSCODE = "000000";
    public static  String MartUrl = "";
}
