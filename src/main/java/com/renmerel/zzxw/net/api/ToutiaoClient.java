/*
 * Keeps a single lazily created client for access tokens, a news list and click reporting against
 * an external open API. Its OkHttp builder adds SignatureInterceptor, so each request URL gets
 * timestamp, nonce, partner and signature parameters. The caller's map is passed through
 * unchanged. All methods except reportClick also apply the caller's lifecycle transformer after
 * the scheduler transformer.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.BaseRestClient;
import com.renmerel.zzxw.net.interceptor.SignatureInterceptor;
import com.renmerel.zzxw.net.interfaces.ToutiaoService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ToutiaoClient extends BaseRestClient {

    private static volatile ToutiaoClient instance;
    private ToutiaoService service;

    /**
     * Re-checks the volatile field inside the lock so concurrent first callers share one instance.
     */
    public static ToutiaoClient createRetrofit() {
        if (instance == null) {
            synchronized (UserClient.class) {
                if (instance == null) {
                    instance = new ToutiaoClient();
                }
            }
        }
        return instance;
    }

    /**
     * Alias of createRetrofit; both return the same object.
     */
    public static ToutiaoClient getInstance() {
        return createRetrofit();
    }

    private ToutiaoClient() {
        init();
    }

    @Override
    protected OkHttpClient.Builder createHttpClientBuilder() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        // Placed before the logger so the logged URL includes the added signature parameters.
        clientBuilder.addInterceptor(new SignatureInterceptor());
        clientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(bodyLogLevel()));
        clientBuilder.retryOnConnectionFailure(true);
        return clientBuilder;
    }

    @Override
    protected String getBaseUrl() {
        return "https://open.snssdk.com/";
    }

    @Override
    protected void setupServices() {
        service = retrofit.create(ToutiaoService.class);
    }

    public void getAccessToken(HashMap<String, Object> params, LifecycleTransformer transformer, Observer observer) {
        // Signing is done by the interceptor, not here, so params is sent without ParamUtils.sign.
        service.getAccessToken(params).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getAccessTokenWeb(HashMap<String, Object> params, LifecycleTransformer transformer, Observer observer) {
        // Same pipeline as getAccessToken but calls the service's web variant.
        service.getAccessTokenWeb(params).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getNewsList(HashMap<String, Object> params, LifecycleTransformer transformer, Observer observer) {
        service.getNewsList(params).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void reportClick(Map<String, String> params, Observer observer) {
        // There is no lifecycle binding, so the click report completes even after its caller is
        // gone.
        service.reportClick(params).compose(createSchedulerTransformer()).subscribe(observer);
    }
}
