/*
 * Wraps the default-transformation encrypt and decrypt of AesCipher so that callers never handle
 * an exception. Null data, a null key, or any exception from the cipher (its stack trace is
 * printed) gives null instead of bytes.
 */
package com.renmerel.util.crypto;

/**
 * 安全的AES加密解密，不会有异常抛出
 */

public class SafeAesCipher {
    /**
     * 加密<br>
     * 用默认的加密算法加密
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            return AesCipher.encrypt(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密<br>
     * 用默认的加密算法解密
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            return AesCipher.decrypt(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
