package com.fenneLin.crypto;

import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 bytes as 32 lower-case hex digits; used for cache file names and award tokens.
 */
public class HashUtils {
    public static String encode(String s) {
        return hex("MD5", s);
    }

    public static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(String.valueOf(s).getBytes("UTF-8")))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
