package com.renmerel.zzxw.net.interceptor;

import com.renmerel.zzxw.net.device.DeviceInfo;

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
        builder.addEncodedQueryParameter("timestamp", DeviceInfo.getInstance().getTimestampBefore());
        builder.addEncodedQueryParameter("nonce", DeviceInfo.getInstance().getTimestamp());
        builder.addEncodedQueryParameter("partner", "YOUR_PARTNER_ID");
        builder.addEncodedQueryParameter("signature", DeviceInfo.getInstance().getSignature());
        HttpUrl url = builder.build();
        //Send a new request.
        Request request = originalRequest.newBuilder().url(url).build();

        return chain.proceed(request);
    }
}
