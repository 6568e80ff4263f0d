package com.jd.smartcloudmobilesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Keys handed to a device on activation. */
public final class KeyUtil {
    private KeyUtil() {
    }

    /**
     * The device's LAN key, derived from the access key the cloud issued at activation: the MD5 of
     * the access key as 32 lower-case hex digits (16 key bytes). Empty for an empty access key.
     */
    public static String getLocalKey(String accessKey) {
        if (accessKey == null || accessKey.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(accessKey.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
