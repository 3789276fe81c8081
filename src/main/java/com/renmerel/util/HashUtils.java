/*
 * Hashes text by shifting a running value five bits per character, modulo 11113, returning decimal
 * digits.
 */
package com.renmerel.util;

/**
 * Hash methods for Strings.
 */
public class HashUtils {

    public static String hash(String text) {
        int r = 0;
        int m = 11113;
        for (int i = 0; i < text.length(); i++) {
            r = (r << 5) + (text.charAt(i) - 'a' + 1);
            r = r % m;
        }
        return "" + r;
    }

}
