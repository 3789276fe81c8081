package com.renmerel.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renmerel.net.interceptor.RequestInterceptor;

import io.reactivex.ae;
import io.reactivex.af;
import io.reactivex.f.b;
import io.reactivex.z;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRestClient {

    private static final String TAG = "AbstractRest";

    public Retrofit retrofit;

    protected OkHttpClient.Builder clientBuilder;

    protected void init() {
        createRetrofit();
        setupServices();
    }

    public BaseRestClient() {
        init();
    }

    protected abstract String getBaseUrl();

    protected abstract void setupServices();

    private Retrofit createRetrofit() {
        String baseUrl = getBaseUrl();
        Gson gson = new GsonBuilder().setLenient().create();

        retrofit = new Retrofit.Builder()
                .client(createHttpClientBuilder().build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        return retrofit;
    }

    protected OkHttpClient.Builder createHttpClientBuilder() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new RequestInterceptor(null));
        clientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        clientBuilder.retryOnConnectionFailure(true);
        return clientBuilder;
    }

    protected <T> af<T, T> createSchedulerTransformer() {
        return new af<T, T>() {
            @Override
            public ae<T> a(z<T> upstream) {
                return upstream.subscribeOn(b.b()).observeOn(io.reactivex.a.b.a.a());
            }
        };
    }
}
