package com.fenneLin.http;

import java.util.Map;

/**
 * One request: GET when params is null, else a form POST. The listener, if any, gets the answer on the main thread.
 */
public class HttpRequest {
    public interface Listener {
        /** code is the HTTP status, or -1 when the request failed; body is the answer text or null. */
        void onResult(int code, String body);
    }

    final String url;
    final Map<String, String> params;
    Listener listener;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public HttpRequest setListener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
