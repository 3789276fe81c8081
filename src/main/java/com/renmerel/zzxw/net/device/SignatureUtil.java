/*
 * Signs a request by sorting the three inputs as strings and hashing their concatenation with
 * CryptoUtils.md5.
 */
package com.renmerel.zzxw.net.device;

import com.renmerel.util.CryptoUtils;

import java.util.Arrays;

/**
 * 头条接口签名：secret、timestamp、nonce 按字典序拼接后取 md5
 */
public class SignatureUtil {

    public static String sign(String secret, String timestamp, String nonce) {
        String[] parts = {secret, timestamp, nonce};
        // Natural String order puts digits before letters, so ("b", "123", "a") is joined as
        // "123ab" before hashing.
        Arrays.sort(parts);
        return CryptoUtils.md5(parts[0] + parts[1] + parts[2]);
    }
}
