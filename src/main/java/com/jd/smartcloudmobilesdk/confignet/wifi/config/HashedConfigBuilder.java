/*
 * Checks the SSID and password byte lengths and runs the password through
 * CommandFormatter.transform. It then appends one formatted hash entry per pair of output bytes,
 * plus a closing entry.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.config;

public final class HashedConfigBuilder {
  public static String buildHashedConfig(String ssid, String password) {
    // Limits are 32 SSID bytes and 64 password bytes; longer input throws
    // IllegalArgumentException.
    if ((ssid.getBytes()).length > 32)
      throw new IllegalArgumentException(""); 
    if (password.getBytes().length > 64)
      throw new IllegalArgumentException(""); 
    byte[] output = new byte[64];
    byte[] input = new byte[64];
    byte[] passwordBytes = password.getBytes();
    int passwordLength = (password.getBytes()).length;
    // Block length follows the password size: up to 16 bytes gives 16, 17 to 32 gives 32, and more
    // gives 64. For example, 20 bytes yields 32, which makes 16 pairs in the loop below.
    int blockLength = 16;
    if (passwordLength > 32) {
      blockLength = 64;
    } else if ((password.getBytes()).length > 16) {
      blockLength = 32;
    } 
    for (int k = 0; k < passwordBytes.length; k++)
      input[k] = passwordBytes[k]; 
    CommandFormatter.transform(blockLength, input, output);
    String seed = Long.toHexString(CommandFormatter.hash(""));
    String first = seed + "";
    String second = seed + "";
    String prefix = "" + first + second;
    String result = prefix + first + second;
    String entry = "";
    for (int pair = 1; pair <= blockLength / 2; pair++) {
      int offset = (pair - 1) * 2;
      int firstByte = output[offset];
      int secondByte = output[offset + 1];
      // Java bytes are signed, so adding 256 maps each one to 0 to 255 before it enters the entry
      // string.
      if (firstByte < 0)
        firstByte += 256; 
      if (secondByte < 0)
        secondByte += 256; 
      entry = "" + pair + "" + firstByte + "" + secondByte;
      result = result + String.format("", new Object[] { Long.toHexString(CommandFormatter.hash(entry)), Integer.valueOf(12345), Integer.valueOf(150) });
    } 
    return result + String.format("", new Object[] { Long.toHexString(CommandFormatter.hash(entry)), Integer.valueOf(12345), Integer.valueOf(30) });
  }
}
