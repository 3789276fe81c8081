package com.fenneLin.http;

import com.fenneLin.crypto.HashUtils;

/**
 * Check code of report parameters: SHA-1 hex of the joined values.
 */
public class EncodeUtil {
    public static String encode(String s) {
        return HashUtils.hex("SHA-1", s);
    }
}
