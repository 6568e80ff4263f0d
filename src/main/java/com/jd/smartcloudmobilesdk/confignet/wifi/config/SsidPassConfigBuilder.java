/*
 * Builds the plain SSID and password command list, the same sequence JsonPacketBuilder sends, but
 * without a settings line at the top.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.config;

public final class SsidPassConfigBuilder {
  public static String buildSsidPassConfig(String ssid, String password) {
    String result = "";
    int index = 0;
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    result = result + CommandFormatter.format(101, ++index, 1) + "";
    // Example with SSID "ab" and password "1234": the length value is 12, the sum goes 17 + 95 +
    // 16 = 128 and then + 195 + 202 = 525, and the last command (index 17) sends 13.
    result = result + CommandFormatter.format(102, ++index, ssid.getBytes().length + 5 + password.getBytes().length + 1) + "";
    int sum = 5 + (ssid.getBytes().length + 5 + password.getBytes().length + 1);
    result = result + CommandFormatter.format(103, ++index, 95) + "";
    result = result + CommandFormatter.format(111, ++index, ssid.getBytes().length) + "";
    result = result + CommandFormatter.format(112, ++index, password.getBytes().length) + "";
    result = result + CommandFormatter.format(113, ++index, 10) + "";
    sum = sum + 95 + (ssid.getBytes().length + password.getBytes().length + 10);
    byte[] ssidBytes = ssid.getBytes();
    for (int k = 0; k < ssidBytes.length; k++) {
      result = result + CommandFormatter.format(114, ++index, ssidBytes[k]) + "";
      sum += ssidBytes[k];
    } 
    // Bytes are summed as signed values; the 0xFF mask still gives the true sum modulo 256 for any
    // byte over 127.
    byte[] passwordBytes = password.getBytes();
    for (int k = 0; k < passwordBytes.length; k++) {
      result = result + CommandFormatter.format(115, ++index, passwordBytes[k]) + "";
      sum += passwordBytes[k];
    } 
    result = result + CommandFormatter.format(126, ++index, sum & 0xFF) + "";
    return result;
  }
}
