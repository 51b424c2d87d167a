package com.tencent.qube.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric cipher of the reports and the login: DES with the caller's 8-byte key. Returns
 * null on any failure.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    private static byte[] doFinal(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // ECB encrypts each 8-byte block alone, so equal input blocks give equal output
            // blocks. With PKCS5 padding the output is always a multiple of 8: 5 bytes give 8, and
            // 8 bytes give 16.
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtil.logThrowable("CryptoUtils", e);
            return null;
        }
    }

    public static byte[] encrypt(byte[] key, byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return doFinal(Cipher.DECRYPT_MODE, key, data);
    }
}
