/*
 * An OkHttp interceptor that adds signing query parameters (timestamp, nonce, partner and
 * signature) to each outgoing request URL. SignatureUtil.sign computes the signature from
 * DeviceInfo.APP_SECRET and the timestamp and nonce strings sent alongside it. It then forwards
 * the rebuilt request along the chain.
 */
package com.renmerel.zzxw.net.interceptor;

import com.renmerel.zzxw.net.device.DeviceInfo;
import com.renmerel.zzxw.net.device.SignatureUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 签名
 *
 */
public class SignatureInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();//request
        HttpUrl.Builder builder = originalRequest.url().newBuilder();
        // 签名与 timestamp、nonce 取自同一次时钟读数，否则跨秒时签名对不上
        String timestamp = DeviceInfo.getInstance().getTimestampBefore();
        String nonce = DeviceInfo.getInstance().getTimestamp();
        builder.addEncodedQueryParameter("timestamp", timestamp);
        builder.addEncodedQueryParameter("nonce", nonce);
        builder.addEncodedQueryParameter("partner", "YOUR_PARTNER_ID");
        // sign receives exactly the timestamp and nonce strings added above. The secret itself is
        // not placed in the URL.
        builder.addEncodedQueryParameter("signature", SignatureUtil.sign(DeviceInfo.APP_SECRET, timestamp, nonce));
        HttpUrl url = builder.build();
        //Send a new request.
        Request request = originalRequest.newBuilder().url(url).build();

        return chain.proceed(request);
    }
}
