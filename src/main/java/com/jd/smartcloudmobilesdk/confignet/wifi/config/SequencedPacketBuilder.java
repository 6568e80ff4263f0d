/*
 * Turns an SSID and password into six encoded segment lines per byte. Each line is prefixed with a
 * hex tag built from the byte's position and value. buildPacketConfig lays out the length bytes,
 * SSID, password and a two-byte sum, and calls encodeChunk for each; the static sequence counter
 * ties those calls together.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.config;

public final class SequencedPacketBuilder {
  /**
   * Shared by every encodeChunk call and reset to 0 at the start of each build.
   */
  private static int sequence = 0;
  
  /**
   * Computes base | ((counter & 3) << 4) | one nibble of value; for example, base 384, counter 2
   * and the high nibble of 97 give 384 | 32 | 6 = 422.
   */
  private static int encodeSegment(int base, int counter, int value, int highNibble) {
    return base | counter << 4 & 0x30 | ((highNibble == 1) ? (value >> 4 & 0xF) : (value & 0xF));
  }
  
  private static String encodeChunk(int position, int value) {
    String result = "";
    int[] segments = new int[6];
    // Example for position 1 and value 97 with sequence starting at 0: parity is 96, and the
    // segments are 320, 337, 422, 433, 454 and 464.
    int parity = position ^ value;
    segments[0] = encodeSegment(320, sequence, position, 1);
    sequence++;
    segments[1] = encodeSegment(320, sequence, position, 0);
    sequence++;
    segments[2] = encodeSegment(384, sequence, value, 1);
    sequence++;
    segments[3] = encodeSegment(384, sequence, value, 0);
    sequence++;
    segments[4] = encodeSegment(448, sequence, parity, 1);
    sequence++;
    segments[5] = encodeSegment(448, sequence, parity, 0);
    sequence++;
    // Parsing the dotted string rebuilds (position << 8) + value, so position 1 and value 97 give
    // the prefix "161", which is written directly before each segment number.
    String address = "0.0." + (position & 0xFF) + "." + (value & 0xFF);
    long[] parts = new long[4];
    int firstDot = address.indexOf(".");
    int secondStart = firstDot + 1;
    int secondDot = address.indexOf(".", secondStart);
    int thirdStart = secondDot + 1;
    int thirdDot = address.indexOf(".", thirdStart);
    parts[0] = Long.parseLong(address.substring(0, firstDot));
    parts[1] = Long.parseLong(address.substring(secondStart, secondDot));
    parts[2] = Long.parseLong(address.substring(thirdStart, thirdDot));
    parts[3] = Long.parseLong(address.substring(thirdDot + 1));
    String prefix = Long.toHexString((parts[0] << 24) + (parts[1] << 16) + (parts[2] << 8) + parts[3]);
    for (int k = 0; k < 6; k++)
      result = result + prefix + "" + segments[k] + "\r\n"; 
    return result;
  }
  
  public static String buildPacketConfig(String ssid, String password) {
    if (ssid != null && password != null) {
      if (ssid.length() > 32)
        return ""; 
      if (password.length() > 64)
        return ""; 
      sequence = 0;
      String result = "T1=10,T2=5,T3=20,LocalPort=10000,Count=3\r\n";
      // Five chunks with position 0 and value 0 come before the data.
      for (int k = 0; k < 5; k++)
        result = result + encodeChunk(0, 0); 
      byte[] data = new byte[256];
      data[0] = (byte)ssid.getBytes().length;
      data[1] = (byte)password.getBytes().length;
      byte[] source = ssid.getBytes();
      int position = 2;
      for (int k = 0; k < source.length; k++, position++)
        data[position] = source[k]; 
      source = password.getBytes();
      for (int k = 0; k < source.length; k++, position++)
        data[position] = source[k]; 
      // Data positions go out 1-based. The sum of the unsigned bytes is sent as its high byte at
      // position 254 and its low byte at 255; for example, "ab" and "1234" give 403, sent as 1 and
      // 147.
      Integer sum = Integer.valueOf(0);
      for (int k = 0; k < position; k++) {
        sum = Integer.valueOf(sum.intValue() + (data[k] & 0xFF));
        result = result + encodeChunk(k + 1, data[k] & 0xFF);
      } 
      result = result + encodeChunk(254, sum.intValue() >> 8 & 0xFF);
      result = result + encodeChunk(255, sum.intValue() & 0xFF);
      return result;
    } 
    return "";
  }
}
