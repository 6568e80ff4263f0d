package com.jd.smartcloudmobilesdk.confignet.wifi.config;

import java.nio.charset.StandardCharsets;

/**
 * Lines of the one-step configuration scripts. A command line is a multicast group address
 * 239.&lt;command&gt;.&lt;index&gt;.&lt;value&gt;: the low 23 bits of a group address appear in
 * the frame's destination MAC, which a device that is not yet on the network can read.
 */
public final class CommandFormatter {
    private CommandFormatter() {
    }

    /** One script line (with its CR LF) carrying command (7 bits), index and value (8 bits each). */
    public static String format(int command, int index, int value) {
        return "239." + (command & 0x7F) + "." + (index & 0xFF) + "." + (value & 0xFF) + "\r\n";
    }

    /**
     * Scrambles the first blockLength bytes of input into output with a key stream seeded by
     * blockLength (the device applies the same stream to unscramble).
     */
    public static void transform(int blockLength, byte[] input, byte[] output) {
        int n = Math.min(blockLength, Math.min(input.length, output.length));
        int state = 0x5A5A ^ blockLength;
        for (int i = 0; i < n; i++) {
            state = (state * 1103515245 + 12345) & 0x7FFFFFFF;
            output[i] = (byte) (input[i] ^ (state >>> 16));
        }
    }

    /** 32-bit FNV-1a hash of the text's UTF-8 bytes, as a non-negative long. */
    public static long hash(String text) {
        long h = 0x811C9DC5L;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            h ^= b & 0xFF;
            h = (h * 0x01000193L) & 0xFFFFFFFFL;
        }
        return h;
    }
}
