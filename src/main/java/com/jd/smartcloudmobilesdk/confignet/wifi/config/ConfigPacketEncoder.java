/*
 * Encodes an SSID and password into a list of small numbers, one per line. In each number the low
 * bits carry a nibble or byte, and the high bits tag what kind of field it is. The constructor
 * does all the encoding and stores the results in static arrays, so buildConfigString must run
 * after a constructor call and reflects only the most recent one. The header words carry length
 * and checksum nibbles tagged 0x00 to 0x70, and the payload bytes go out in blocks of four, each
 * led by a block checksum and the block index.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.config;

import java.io.UnsupportedEncodingException;

public final class ConfigPacketEncoder {
  private static short[] encodedData;
  
  private static short[] headerWords;
  
  private static short[] passwordWords;
  
  private static byte[] spareBuffer;
  
  private static byte[] ssidWithChecksum;
  
  /**
   * With bitShift 9, wideFlag is 1 << 8 = 256 and narrowFlag is 1 << 7 = 128; these are the tags
   * for data bytes and for block control bytes.
   */
  private static int bitShift = 9;
  
  /**
   * OR-ed into every header word; no shown code assigns it, so it stays 0.
   */
  private static int modeBase;
  
  private static int narrowFlag;
  
  private static int wideFlag = 1 << bitShift - 1;
  
  static {
    narrowFlag = 1 << bitShift + -2;
  }
  
  public ConfigPacketEncoder(String ssid, String password) {
    // encodeHeader takes the SSID for its checksum and the length returned by appendChecksum,
    // which also fills ssidWithChecksum with the password bytes plus one trailer byte; that array
    // is encoded as the payload below.
    encodedData = encodeHeader(ssid, appendChecksum(password));
    short[] words = new short[4];
    int length = password.length();
    // Example: a 20-character password gives 0x40 | 1 = 65 and 0x50 | 4 = 84, then the checksum's
    // high and low nibbles under 0x60 and 0x70.
    byte checksum = Checksum.compute(password.getBytes(), length);
    // Length and checksum nibbles, tagged 0x40 to 0x70
    words[0] = ((short)(modeBase | 0x40 | length >> 4 & 0xF));
    words[1] = ((short)(length & 0xF | modeBase | 0x50));
    words[2] = ((short)(modeBase | 0x60 | checksum >> 4 & 0xF));
    words[3] = ((short)(modeBase | 0x70 | checksum & 0xF));
    headerWords = words;
    passwordWords = encodeBytes(ssidWithChecksum);
  }
  
  private static int appendChecksum(String text) {
    // The array is sized for text.length() characters plus one, so the copy assumes one UTF-8 byte
    // per character; the final slot holds the trailer from Checksum.computeTrailer.
    ssidWithChecksum = new byte[text.length() + 1];
    try {
      System.arraycopy(text.getBytes("UTF8"), 0, ssidWithChecksum, 0, text.length());
      ssidWithChecksum[text.length()] = Checksum.computeTrailer(text.getBytes(), text.length());
      return (ssidWithChecksum).length;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return 0;
    } 
  }
  
  public static String buildConfigString(String ssid, String password) {
    ssid.getBytes();
    password.getBytes();
    // Fixed capacity of 2000 must hold 120 preamble values, 28 header values, 12 length words and
    // three copies of the payload.
    int[] values = new int[2000];
    short[] encoded = encodedData;
    short[] header = headerWords;
    short[] payload = passwordWords;
    // Leading lengths 1, 2, 3, 4 let a listening device find the length offset.
    byte[] preamble = {1, 2, 3, 4};
    int count = 0;
    for (int round = 0; round < 30; round++) {
      for (int k = 0; k < 4; k++)
        values[count++] = preamble[k]; 
    } 
    for (int round = 0; round < 7; round++) {
      for (int k = 0; k < encoded.length; k++)
        values[count++] = encoded[k]; 
    } 
    for (int round = 0; round < 3; round++) {
      for (int k = 0; k < header.length; k++)
        values[count++] = header[k]; 
    } 
    for (int round = 0; round < 3; round++) {
      for (int k = 0; k < payload.length; k++)
        values[count++] = payload[k]; 
    } 
    String result = "T1=5,T2=5,T3=5,LocalPort=27101,Count=3\r\n";
    for (int k = 0; k < count; k++)
      result = result + "" + values[k] + "\r\n"; 
    return result;
  }
  
  /**
   * Returns count + 2 words: the block checksum masked to 7 bits and the block index, both tagged
   * 128, then each data byte as 0 to 255 tagged 256. Data is read at blockIndex * 4, which equals
   * offset for each call from encodeBytes.
   */
  private static short[] encodeBlock(byte blockIndex, byte[] data, int offset, int count) {
    byte[] block = new byte[count + 1];
    short[] words = new short[count + 2];
    block[0] = blockIndex;
    System.arraycopy(data, offset, block, 1, count);
    byte checksum = Checksum.compute(block, block.length);
    words[0] = (short)(narrowFlag | checksum & 0x7F);
    words[1] = (short)(narrowFlag | blockIndex & 0x7F);
    for (int k = 0; k < count; k++)
      words[k + 2] = (short)(wideFlag | data[blockIndex * 4 + k] & 0xFF); 
    return words;
  }
  
  // Splits the data into blocks of four bytes, each encoded as six words
  private static short[] encodeBytes(byte[] data) {
    int index;
    // Example: 9 bytes give two full blocks of 6 words plus a 1-byte tail of 1 + 2 words, 15 words
    // in all; the tail has block index 2 and starts at word 12.
    short[] words = new short[data.length / 4 * 6 + ((data.length % 4 == 0) ? 0 : (data.length % 4 + 2))];
    for (index = 0; index < data.length / 4; index++) {
      short[] block = encodeBlock((byte)index, data, index * 4, 4);
      System.arraycopy(block, 0, words, index * 6, block.length);
    } 
    if (index * 4 != data.length) {
      short[] block = encodeBlock((byte)index, data, index * 4, data.length % 4);
      System.arraycopy(block, 0, words, index * 6, block.length);
    } 
    return words;
  }
  
  private static short[] encodeHeader(String text, int length) {
    short[] words = new short[4];
    byte[] bytes = new byte[text.getBytes().length];
    byte checksum;
    try {
      System.arraycopy(text.getBytes("UTF8"), 0, bytes, 0, text.getBytes().length);
      checksum = Checksum.compute(bytes, bytes.length);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      checksum = 0;
    } 
    // Lengths under 16 get 128 added, so their high nibble is at least 8 instead of 0; for
    // example, 10 becomes 138, which sends 8 and then 10 | 0x10 = 26.
    if (length < 16)
      length += 128; 
    words[0] = (short)(modeBase | length >> 4 & 0xF);
    words[1] = (short)(modeBase | length & 0xF | 0x10);
    words[2] = (short)(modeBase | 0x20 | checksum >> 4 & 0xF);
    words[3] = (short)(modeBase | checksum & 0xF | 0x30);
    return words;
  }
}
