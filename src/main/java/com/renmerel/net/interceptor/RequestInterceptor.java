/*
 * OkHttp interceptor that copies a fixed header map onto every outgoing request before passing it
 * on down the chain.
 */
package com.renmerel.net.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求添加公共请求头（headers 为 null 时原样发出）
 */
public class RequestInterceptor implements Interceptor {

    private final Map<String, String> headers;

    public RequestInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any value the request already has under that name, so the
                // shared map wins over headers set per request.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
