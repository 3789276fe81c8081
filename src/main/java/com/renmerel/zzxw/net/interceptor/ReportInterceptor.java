/*
 * OkHttp interceptor that adds a JSON Accept header and the send time to each report request.
 */
package com.renmerel.zzxw.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上报请求：以 JSON 发送，并带上发送时刻
 */
public class ReportInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("X-Report-Time", String.valueOf(System.currentTimeMillis()))
                .build();
        return chain.proceed(request);
    }
}
