/*
 * Keeps a single lazily created client whose only request fetches a news list. Because it extends
 * CommonParamsApiClient, CommonParamsInterceptor adds device and app parameters to each request
 * URL before it is sent.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.zzxw.net.interfaces.HippoNewsService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.HashMap;

public class HippoNewsClient extends CommonParamsApiClient {

    private static volatile HippoNewsClient instance;
    private HippoNewsService service;

    /**
     * Double-checked creation: only the first caller to pass the locked re-check constructs the
     * instance.
     */
    public static HippoNewsClient createRetrofit() {
        if (instance == null) {
            synchronized (HippoNewsClient.class) {
                if (instance == null) {
                    instance = new HippoNewsClient();
                }
            }
        }
        return instance;
    }

    /**
     * Alias of createRetrofit; both return the same single instance.
     */
    public static HippoNewsClient getInstance() {
        return createRetrofit();
    }

    private HippoNewsClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://api.viaweb.cn/";
    }

    @Override
    protected void setupServices() {
        service = retrofit.create(HippoNewsService.class);
    }


    /**
     * The caller's map is sent as given, and the interceptor adds the shared parameters on top.
     * The scheduler transformer is applied before the lifecycle transformer.
     */
    public void getNewsList(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getNewsList(params).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }
}
