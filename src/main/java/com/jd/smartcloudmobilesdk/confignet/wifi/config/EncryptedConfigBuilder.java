/*
 * Parses a JSON config, derives a key from mac_id and pass, and encodes the SSID with that key as
 * a settings line followed by formatted commands. If the JSON has a non-empty version, the SSID
 * comes from its nested wifi object; otherwise it comes from the top level. A parse error, or a
 * version without a wifi object, yields an empty string.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedConfigBuilder {
  public static String buildEncryptedConfig(String config) {
    try {
      JSONObject json = new JSONObject(config);
      String version = json.optString("version");
      String macId = json.optString("mac_id");
      String password = json.optString("pass");
      // A missing or blank mac_id, or any failure in KeyDeriver.derive, throws
      // IllegalArgumentException, which the JSONException handler does not catch.
      if (macId == null || "".equals(macId.trim()))
        throw new IllegalArgumentException(""); 
      byte[] key = null;
      try {
        key = KeyDeriver.derive("" + macId, password);
      } catch (Exception ex) {
        throw new IllegalArgumentException("");
      } 
      if (version != null && !"".equals(version)) {
        json = json.optJSONObject("wifi");
        if (json != null && !"".equals(json)) {
          json.optString("gateway");
          json.optString("senderip");
          json.optString("mask");
          String ssid = json.optString("ssid");
          json.optString("bssid");
          json.optString("encryption");
          return buildConfigPayload(ssid, key);
        } 
      } else {
        return buildConfigPayload(json.optString("ssid"), key);
      } 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return "";
  }
  
  /**
   * Commands take indexes 1, 2, 3 and so on in order: five 101s, the total length, a fixed 95, the
   * SSID length, the key length, a fixed 10, one 114 per SSID byte, one 115 per key byte, and a
   * final 126 with the low eight bits of the running sum.
   */
  private static String buildConfigPayload(String ssid, byte[] key) {
    String result = "T1=1,T2=1,T3=1,LocalPort=25000,Count=3\r\n";
    int index = 0;
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(102, ++index, ssid.getBytes().length + 5 + key.length + 1) + "";
    // Example: a 2-byte SSID and a 16-byte key give 5 + 24 = 29 here and 29 + 95 + 28 = 152 after
    // the fixed fields. Bytes are added signed, but masking with 0xFF still yields the sum modulo
    // 256.
    int sum = 5 + (ssid.getBytes().length + 5 + key.length + 1);
    result = result + CommandFormatter.format(103, ++index, 95) + "";
    result = result + CommandFormatter.format(111, ++index, ssid.getBytes().length) + "";
    result = result + CommandFormatter.format(112, ++index, key.length) + "";
    result = result + CommandFormatter.format(113, ++index, 10) + "";
    sum = sum + 95 + (ssid.getBytes().length + key.length + 10);
    byte[] ssidBytes = ssid.getBytes();
    for (int k = 0; k < ssidBytes.length; k++) {
      result = result + CommandFormatter.format(114, ++index, ssidBytes[k]) + "";
      sum += ssidBytes[k];
    } 
    for (int k = 0; k < key.length; k++) {
      result = result + CommandFormatter.format(115, ++index, key[k]) + "";
      sum += key[k];
    } 
    return result + CommandFormatter.format(126, ++index, sum & 0xFF) + "";
  }
}
