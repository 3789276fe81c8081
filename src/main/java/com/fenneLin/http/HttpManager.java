/*
 * Runs every SDK HTTP request on a fixed pool of three threads and posts the result to the main
 * thread. doMutiAsyncRequest opens the connection through target, which may redirect it to a stub
 * server. It sends a form body when the request has params, reads the whole answer as UTF-8 and
 * hands the status and body to the request's listener. Exceptions are caught and printed; when no
 * status arrives, the listener gets -1.
 */
package com.fenneLin.http;

import android.os.Handler;
import android.os.Looper;

import com.fenneLin.ymsdk.YmSdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP stack: requests run on a small pool, answers are handed to the main thread.
 */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();
    /**
     * At most three requests run at once; any further requests wait in the pool's queue.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static HttpManager Instance() {
        return instance;
    }

    /** Runs the request in the background; several may run at once. */
    public void doMutiAsyncRequest(final HttpRequest req) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Both values stay -1 and null when the connection fails before a status arrives.
                // An error after the status keeps that status but may leave the body null.
                int code = -1;
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(target(req.url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    if (YmSdk.userAgent != null)
                        conn.setRequestProperty("User-Agent", YmSdk.userAgent);
                    if (req.params != null) {
                        StringBuilder form = new StringBuilder();
                        for (Map.Entry<String, String> e : req.params.entrySet()) {
                            // Entries with a null value are dropped from the form rather than sent
                            // empty.
                            if (e.getValue() == null)
                                continue;
                            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                        }
                        // setDoOutput makes HttpURLConnection send a POST. Any params map, even an
                        // empty one, therefore turns the request into a POST with a possibly empty
                        // body.
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    // For status 400 and above the error stream is read, so the listener gets the
                    // server's error text along with the code.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    // Reading stops at the end of the stream. A null error stream gives an empty
                    // body.
                    for (int n; in != null && (n = in.read(b)) > 0; )
                        buf.write(b, 0, n);
                    body = buf.toString("UTF-8");
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int c = code;
                final String text = body;
                if (req.listener != null) {
                    // The listener runs on the main thread, so it may touch views. A request
                    // without a listener sends and forgets.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            req.listener.onResult(c, text);
                        }
                    });
                }
            }
        });
    }

    /** With the setting stub.server set, scheme://host[:port]/path?query goes to <stub.server>/host/path?query. */
    public static String target(String url) {
        String stub = System.getProperty("stub.server");
        if (stub == null || stub.isEmpty())
            return url;
        int start = url.indexOf("://") + 3, slash = url.indexOf('/', start);
        // The port is stripped so the stub path depends only on the host name.
        String host = url.substring(start, slash < 0 ? url.length() : slash).replaceFirst(":\\d+$", "");
        return stub + "/" + host + (slash < 0 ? "/" : url.substring(slash));
    }
}
