/*
 * Builds a new header map with a User-Agent made from the OS release and device model, plus the
 * host app's package name under X-Package.
 */
package com.sdk.searchsdk.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求带的请求头
 */
public final class RequestHeaders {
    private RequestHeaders() {
    }

    public static Map<String, String> build(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "DKSearch (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        headers.put("X-Package", context.getPackageName());
        return headers;
    }
}
