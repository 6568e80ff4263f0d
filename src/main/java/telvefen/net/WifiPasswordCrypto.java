package telvefen.net;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The gateway reports a Wi-Fi password encrypted with its LOID: Base64 of AES/ECB/PKCS5 with the
 * MD5 of the LOID as key.
 */
public class WifiPasswordCrypto {

    /**
     * Returns the plain password, or null when pwd or loid is missing or the value doesn't decrypt.
     */
    public static String decrypt(String pwd, String loid) {
        if (pwd == null || loid == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = MessageDigest.getInstance("MD5").digest(loid.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(pwd, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
