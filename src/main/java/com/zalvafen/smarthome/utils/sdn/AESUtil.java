package com.zalvafen.smarthome.utils.sdn;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，结果 Base64）
 */
public class AESUtil {

    /**
     * @param key its UTF-8 bytes are the AES key (16, 24 or 32 bytes), or an exception is thrown
     */
    public static String Encrypt(String src, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(src.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
