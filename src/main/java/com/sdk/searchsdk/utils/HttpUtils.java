/*
 * Sends form-encoded POST requests with HttpURLConnection and hands each response body to a
 * callback on the main thread. A single-thread executor runs the blocking request, so requests run
 * one at a time in the order post was called. Each result is then posted to the main looper.
 * Headers set through setHeaders are shared by all later requests.
 */
package com.sdk.searchsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

/**
 * SDK 的网络请求：表单 POST，按调用顺序在一个后台线程依次执行（先 init 后 base），结果回到主线程
 */
public final class HttpUtils {

    public interface Callback {
        /** 请求失败时 result 为 null */
        void onResult(String result);
    }

    /**
     * One worker thread, so a slow request delays every request queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Map<String, String> headers = new HashMap<>();

    private HttpUtils() {
    }

    public static void setHeaders(Map<String, String> map) {
        // Replaces the whole map rather than merging into it; a null map makes every later request
        // fail inside the catch and return null.
        headers = map;
    }

    public static void post(final String url, final Map<String, Object> params, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String result = post(url, params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    private static String post(String url, Map<String, Object> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Builds key=value pairs joined by &, each side URL-encoded as UTF-8, in the map's
                // iteration order; e.g. {page=1, keyword=a b} becomes page=1&keyword=a+b.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            // 设置了 stub.server 时，scheme://host[:port]/path 改发到 <stub.server>/host/path
            String stub = System.getProperty("stub.server");
            if (stub != null) {
                url = url.replaceFirst("^[a-zA-Z]+://([^/:]+)(:\\d+)?", Matcher.quoteReplacement(stub) + "/$1");
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Only 200 counts as success; any other status, including other 2xx codes, is logged
            // and yields null.
            if (conn.getResponseCode() != 200) {
                Logger.d("HttpUtils", url + " -> " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Logger.d("HttpUtils", url + " failed: " + e);
            // Any exception (connect, timeout, I/O) reaches the callback as a null result.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
