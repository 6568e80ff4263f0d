package com.jd.smartcloudmobilesdk.confignet.wifi.config;

/** Check bytes of the one-step configuration packets. */
public final class Checksum {
    private Checksum() {
    }

    /** CRC-8/MAXIM (reflected polynomial 0x8C, initial 0) of the first length bytes of data. */
    public static byte compute(byte[] data, int length) {
        int n = Math.min(Math.max(length, 0), data == null ? 0 : data.length);
        int crc = 0;
        for (int i = 0; i < n; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return (byte) crc;
    }

    /**
     * The trailer byte appended to a field: the two's complement of the sum of its first length
     * bytes, so that field plus trailer sums to zero (mod 256).
     */
    public static byte computeTrailer(byte[] data, int length) {
        int n = Math.min(Math.max(length, 0), data == null ? 0 : data.length);
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) (-sum);
    }
}
