/*
 * Parses a JSON config that must carry a non-empty version and a nested wifi object, then encodes
 * its SSID and password with the same 118 to 122 command set as LegacyJsonPacketBuilder. A missing
 * version throws IllegalArgumentException, which escapes the JSONException handler. Parse errors,
 * or a missing wifi object, return an empty string.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionedJsonPacketBuilder {
  public static String buildVersionedJsonConfig(String config) {
    try {
      JSONObject json = new JSONObject(config);
      String version = json.optString("version");
      if (version == null || "".equals(version)) {
        // These reads discard their results before the throw.
        json.optString("ssid");
        json.optString("pass");
        throw new IllegalArgumentException("该版本软件不支持,请升级到最新版软件!");
      } 
      json = json.optJSONObject("wifi");
      if (json != null && !"".equals(json)) {
        json.optString("gateway");
        json.optString("senderip");
        json.optString("mask");
        String ssid = json.optString("ssid");
        json.optString("bssid");
        String password = json.optString("pass");
        json.optString("encryption");
        return buildVersionedPayload(ssid, password);
      } 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return "";
  }
  
  private static String buildVersionedPayload(String ssid, String password) {
    String result = "T1=1,T2=1,T3=1,LocalPort=25000,Count=3\r\n";
    int index = 0;
    // The checksum starts as SSID bytes + password bytes + 10; each byte is then added signed, and
    // only sum & 0xFF is sent as the 122 command.
    int base = 0 + ssid.getBytes().length + password.getBytes().length + 10;
    result = result + CommandFormatter.format(118, ++index, 0) + "";
    result = result + CommandFormatter.format(118, ++index, 0) + "";
    result = result + CommandFormatter.format(118, ++index, 0) + "";
    result = result + CommandFormatter.format(118, ++index, 0) + "";
    result = result + CommandFormatter.format(118, ++index, 0) + "";
    // The two 119 commands differ only in order: the SSID length comes first, then the password
    // length.
    result = result + CommandFormatter.format(119, ++index, ssid.getBytes().length) + "";
    result = result + CommandFormatter.format(119, ++index, password.getBytes().length) + "";
    int sum = base + 0;
    byte[] ssidBytes = ssid.getBytes();
    for (int k = 0; k < ssidBytes.length; k++) {
      result = result + CommandFormatter.format(120, ++index, ssidBytes[k]) + "";
      sum += ssidBytes[k];
    } 
    byte[] passwordBytes = password.getBytes();
    for (int k = 0; k < passwordBytes.length; k++) {
      result = result + CommandFormatter.format(121, ++index, passwordBytes[k]) + "";
      sum += passwordBytes[k];
    } 
    result = result + CommandFormatter.format(122, ++index, sum & 0xFF) + "";
    return result;
  }
}
