/*
 * Parses a JSON config and encodes its SSID and password in plain form as a settings line followed
 * by formatted commands. A non-empty version selects the nested wifi object as the source;
 * otherwise the top level is used. A JSON parse error, or a version without a wifi object, gives
 * an empty string.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPacketBuilder {
  public static String buildJsonConfig(String config) {
    try {
      JSONObject json = new JSONObject(config);
      String version = json.optString("version");
      if (version != null && !"".equals(version)) {
        json = json.optJSONObject("wifi");
        if (json != null && !"".equals(json)) {
          // These reads discard their results; only ssid and pass feed the payload.
          json.optString("gateway");
          json.optString("senderip");
          json.optString("mask");
          String ssid = json.optString("ssid");
          json.optString("bssid");
          String password = json.optString("pass");
          json.optString("encryption");
          return buildPayload(ssid, password);
        } 
      } else {
        return buildPayload(json.optString("ssid"), json.optString("pass"));
      } 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return "";
  }
  
  private static String buildPayload(String ssid, String password) {
    String ssidText = "" + ssid;
    String result = "T1=1,T2=1,T3=1,LocalPort=25000,Count=3\r\n";
    int index = 0;
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    // The 102 value counts SSID bytes + 5 + password bytes + 1, and the checksum starts from 5
    // plus that value.
    result = result + CommandFormatter.format(102, ++index, ssidText.getBytes().length + 5 + password.getBytes().length + 1) + "";
    int sum = 5 + (ssidText.getBytes().length + 5 + password.getBytes().length + 1);
    result = result + CommandFormatter.format(103, ++index, 95) + "";
    result = result + CommandFormatter.format(111, ++index, ssidText.getBytes().length) + "";
    result = result + CommandFormatter.format(112, ++index, password.getBytes().length) + "";
    result = result + CommandFormatter.format(113, ++index, 10) + "";
    // Example with SSID "ab" and password "1234": the sum of 17 becomes 128 here, then 323 after
    // the SSID bytes and 525 after the password bytes, so the final 126 at index 17 carries 525 &
    // 0xFF = 13.
    sum = sum + 95 + (ssidText.getBytes().length + password.getBytes().length + 10);
    byte[] ssidBytes = ssidText.getBytes();
    for (int k = 0; k < ssidBytes.length; k++) {
      result = result + CommandFormatter.format(114, ++index, ssidBytes[k]) + "";
      sum += ssidBytes[k];
    } 
    byte[] passwordBytes = password.getBytes();
    for (int k = 0; k < passwordBytes.length; k++) {
      result = result + CommandFormatter.format(115, ++index, passwordBytes[k]) + "";
      sum += passwordBytes[k];
    } 
    result = result + CommandFormatter.format(126, ++index, sum & 0xFF) + "";
    return result;
  }
}
