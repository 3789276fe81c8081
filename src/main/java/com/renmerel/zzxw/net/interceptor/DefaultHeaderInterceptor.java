/*
 * OkHttp interceptor that copies the current common parameters from RequestParams onto each
 * outgoing request as headers.
 */
package com.renmerel.zzxw.net.interceptor;

import com.renmerel.zzxw.net.RequestParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为 app 接口添加公共请求头：渠道、版本、用户 token (t) 与用户 id (u) 等
 */
public class DefaultHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The parameters are rebuilt for every request, so a token saved after login appears on
        // the next call.
        for (Map.Entry<String, String> header : RequestParams.buildCommonParams().entrySet()) {
            if (header.getValue() != null) {
                // OkHttp rejects null header values, so those entries are skipped; header()
                // replaces any header of the same name already present.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
