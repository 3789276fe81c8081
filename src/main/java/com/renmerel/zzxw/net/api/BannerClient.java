/*
 * Keeps a single lazily created client for banner and welfare-configuration requests. None of its
 * three methods signs its map. Each applies the scheduler transformer and then the caller's
 * lifecycle transformer before subscribing. getBannerList and getWelfareConfig accept any Map,
 * while getBannerListV2 requires a HashMap.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.zzxw.net.interfaces.BannerService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;

public class BannerClient extends AbstractApiClient {

    private static volatile BannerClient instance;
    private BannerService service;

    /**
     * The volatile field plus the re-check inside the lock stop concurrent first calls from
     * building two clients.
     */
    public static BannerClient createRetrofit() {
        if (instance == null) {
            synchronized (BannerClient.class) {
                if (instance == null) {
                    instance = new BannerClient();
                }
            }
        }
        return instance;
    }

    private BannerClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://news.service.example/api/";
    }

    @Override
    protected void setupServices() {
        // service is null until this assignment, and all three request methods depend on it.
        service = retrofit.create(BannerService.class);
    }

    /**
     * Subscribing starts the request. If the lifecycle transformer ends the stream, the observer
     * gets no further callbacks.
     */
    public void getBannerList(Map<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getBannerList(params).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getBannerListV2(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getBannerListV2(params).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getWelfareConfig(Map<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getWelfareConfig(params).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }
}
