/*
 * Gives the API clients that extend it one OkHttp setup: 10-second connect and 30-second read and
 * write timeouts, DefaultHeaderInterceptor, body logging and retry on connection failure.
 * Subclasses add only a base URL and a service interface.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.BaseRestClient;
import com.renmerel.zzxw.net.interceptor.DefaultHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class AbstractApiClient extends BaseRestClient {
    @Override
    protected OkHttpClient.Builder createHttpClientBuilder() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new DefaultHeaderInterceptor());
        // OkHttp runs application interceptors in the order they are added. The log therefore
        // shows each request as DefaultHeaderInterceptor left it.
        clientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(bodyLogLevel()));
        clientBuilder.retryOnConnectionFailure(true);
        return clientBuilder;
    }
}
