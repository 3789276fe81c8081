/*
 * Builds a signed JSON request body. The params are copied into a TreeMap so they sort by key,
 * joined as key=value pairs with '&', and hashed with CryptoUtils.md5. The hash is then stored as
 * "sign" before Gson serializes the whole sorted map.
 */
package com.renmerel.net.param;

import com.google.gson.Gson;
import com.renmerel.util.CryptoUtils;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 签名请求体：参数按键排序拼成 k=v&... 取 md5 作为 sign，连同参数以 JSON 发出
 */
public final class ParamUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private ParamUtils() {
    }

    public static RequestBody sign(Map<String, ?> params) {
        // A TreeMap with natural ordering rejects a null key with a NullPointerException.
        Map<String, Object> sorted = new TreeMap<>(params);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        // The sign entry is added after the text is built, so the hash never covers itself; e.g.
        // {b=2, a=1} signs "a=1&b=2".
        sorted.put("sign", CryptoUtils.md5(text.toString()));
        return RequestBody.create(JSON, new Gson().toJson(sorted));
    }
}
