package com.talvefen.sdk_ext.smartlink;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The AirKiss length encoding: a device that is not yet on the network sniffs the lengths of the
 * broadcast datagrams, so each datagram's length carries 4 to 9 bits.
 *
 * <ul>
 * <li>leading part: lengths 1, 2, 3, 4 (the device learns the length offset);</li>
 * <li>magic code: 0x00|hi, 0x10|lo of the data length, 0x20|hi, 0x30|lo of CRC8(ssid)
 * (a zero first word is sent as 0x08);</li>
 * <li>prefix code: 0x40|hi, 0x50|lo of the password length, 0x60|hi, 0x70|lo of its CRC8;</li>
 * <li>sequences of up to 4 data bytes: 0x80|(CRC8(index, bytes) &amp; 0x7F), 0x80|index, then
 * 0x100|byte for each byte.</li>
 * </ul>
 * The data is password, then the random byte, then ssid (all UTF-8).
 */
final class AirKissEncoder {
    private static final int LEADING_REPEATS = 20;
    private static final int MAGIC_REPEATS = 5;
    private static final int PREFIX_REPEATS = 5;

    private final int[] lengths;

    AirKissEncoder(String ssid, String password, byte random) {
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] pwdBytes = password.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[pwdBytes.length + 1 + ssidBytes.length];
        System.arraycopy(pwdBytes, 0, data, 0, pwdBytes.length);
        data[pwdBytes.length] = random;
        System.arraycopy(ssidBytes, 0, data, pwdBytes.length + 1, ssidBytes.length);

        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < LEADING_REPEATS; i++) {
            for (int j = 1; j <= 4; j++) {
                out.add(j);
            }
        }
        int ssidCrc = crc8(ssidBytes, 0, ssidBytes.length);
        for (int i = 0; i < MAGIC_REPEATS; i++) {
            int first = (data.length >>> 4) & 0xF;
            out.add(first == 0 ? 0x08 : first);
            out.add(0x10 | (data.length & 0xF));
            out.add(0x20 | ((ssidCrc >>> 4) & 0xF));
            out.add(0x30 | (ssidCrc & 0xF));
        }
        int pwdCrc = crc8(new byte[]{(byte) pwdBytes.length}, 0, 1);
        for (int i = 0; i < PREFIX_REPEATS; i++) {
            out.add(0x40 | ((pwdBytes.length >>> 4) & 0xF));
            out.add(0x50 | (pwdBytes.length & 0xF));
            out.add(0x60 | ((pwdCrc >>> 4) & 0xF));
            out.add(0x70 | (pwdCrc & 0xF));
        }
        for (int index = 0; index * 4 < data.length; index++) {
            int count = Math.min(4, data.length - index * 4);
            byte[] block = new byte[count + 1];
            block[0] = (byte) index;
            System.arraycopy(data, index * 4, block, 1, count);
            out.add(0x80 | (crc8(block, 0, block.length) & 0x7F));
            out.add(0x80 | (index & 0x7F));
            for (int k = 0; k < count; k++) {
                out.add(0x100 | (data[index * 4 + k] & 0xFF));
            }
        }
        lengths = new int[out.size()];
        for (int i = 0; i < lengths.length; i++) {
            lengths[i] = out.get(i);
        }
    }

    /** The datagram lengths of one full round, in order. */
    int[] lengths() {
        return lengths.clone();
    }

    /** CRC-8/MAXIM (reflected polynomial 0x8C, initial 0). */
    static int crc8(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc & 0xFF;
    }
}
