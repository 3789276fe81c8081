/*
 * Serializes any request object to a JSON string with Gson.
 */
package com.renmerel.news.utils;

import com.google.gson.Gson;

/**
 * 请求体编码：请求对象转为 JSON 字符串
 */
public class RequestUtils {

    public static String encode(Object request) {
        return new Gson().toJson(request);
    }
}
