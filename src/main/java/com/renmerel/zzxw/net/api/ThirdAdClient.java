/*
 * Keeps a single lazily created client for third-party ad requests, event reporting and IP lookup.
 * It extends BaseRestClient directly, not AbstractApiClient. The three ad methods apply the
 * caller's lifecycle transformer before createSchedulerTransformer. reportEvent and getIp use only
 * the scheduler transformer.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.BaseRestClient;
import com.renmerel.zzxw.net.device.DeviceInfo;
import com.renmerel.app.App;
import com.renmerel.zzxw.net.interfaces.ThirdAdService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.HashMap;

public class ThirdAdClient extends BaseRestClient {

    private static volatile ThirdAdClient instance;
    private ThirdAdService service;

    /**
     * Uses double-checked locking on the volatile field, so only one ThirdAdClient is constructed.
     */
    public static ThirdAdClient createRetrofit() {
        if (instance == null) {
            synchronized (ThirdAdClient.class) {
                if (instance == null) {
                    instance = new ThirdAdClient();
                }
            }
        }
        return instance;
    }

    private ThirdAdClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://news.service.example/api/";
    }

    @Override
    protected void setupServices() {
        service = retrofit.create(ThirdAdService.class);
    }

    public void getPumaAd(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        // Here the lifecycle transformer is composed first and the scheduler transformer second,
        // the reverse of the other clients.
        service.getPumaAd(params).compose(transformer).compose(createSchedulerTransformer()).subscribe(observer);
    }

    public void getBorunAd(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        // Passes a fixed absolute address and the device user agent, read per call from
        // DeviceInfo, ahead of the caller's params.
        service.getBorunAd("http://ssp.qknode.com/ssp/recom", DeviceInfo.getInstance().getUserAgent(App.getContext()), params).compose(transformer).compose(createSchedulerTransformer()).subscribe(observer);
    }

    public void getXPandAd(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getXPandAd(params).compose(transformer).compose(createSchedulerTransformer()).subscribe(observer);
    }

    public void reportEvent(String url, Observer observer) {
        // The caller supplies the whole target as url, so each report can go to a different
        // address.
        service.reportEvent(url).compose(createSchedulerTransformer()).subscribe(observer);
    }

    public void getIp(Observer observer) {
        // Takes no parameters and returns the result only through the observer.
        service.getIp().compose(createSchedulerTransformer()).subscribe(observer);
    }
}
