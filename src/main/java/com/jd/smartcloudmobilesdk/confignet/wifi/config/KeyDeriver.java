package com.jd.smartcloudmobilesdk.confignet.wifi.config;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Protects the Wi-Fi password for one device in the encrypted configuration script. */
public final class KeyDeriver {
    private KeyDeriver() {
    }

    /**
     * The password encrypted for the device with that MAC: AES-128/ECB/PKCS5 with the MD5 of the
     * MAC (upper-case hex digits only) as key, which the device derives from its own MAC.
     */
    public static byte[] derive(String macId, String password) throws GeneralSecurityException {
        String mac = macId == null ? "" : macId.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        if (mac.isEmpty()) {
            throw new IllegalArgumentException("no device MAC");
        }
        byte[] key = MessageDigest.getInstance("MD5").digest(mac.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
    }
}
