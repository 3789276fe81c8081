/*
 * Converts strings to and from AES ciphertext. encrypt takes the default-charset bytes of data and
 * key, encrypts them through SafeAesCipher and Base64-encodes the result as URL-safe text without
 * line breaks; decrypt reverses these steps, and either one returns null when the cipher step
 * fails.
 */
package com.renmerel.util.crypto;

import android.text.TextUtils;
import android.util.Base64;

/**
 * AES加密工具类
 */

public class AesStringCodec {

    /**
     * AES加密
     */
    public static String encrypt(String key, String data) {
        byte[] result = SafeAesCipher
                .encrypt(data.getBytes(), key.getBytes());
        return result == null ? null : new String(Base64.encode(result, Base64.URL_SAFE | Base64.NO_WRAP));
    }

    /**
     * AES解密
     */
    public static String decrypt(String key, String encryptedData) {
        // A null or empty input comes back as it is, before any Base64 decoding or key use.
        if (TextUtils.isEmpty(encryptedData)) {
            return encryptedData;
        }
        byte[] result = SafeAesCipher.decrypt(Base64.decode(encryptedData, Base64.URL_SAFE | Base64.NO_WRAP), key.getBytes());
        return result == null ? null : new String(result);

    }
}
