package com.netease.game.common.security;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Security {
    /**
     * A 24-byte DESede key: the first 24 bytes of the SHA-256 of the two texts joined.
     */
    public static byte[] genCryptoKey(String keyText, String token) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((keyText + token).getBytes("utf-8"));
            return Arrays.copyOf(digest, 24);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts data with the key under the algorithm's default mode; null when that fails.
     */
    public static byte[] encrypt(byte[] data, byte[] key, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
