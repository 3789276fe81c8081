/*
 * Keeps a single lazily created client for the ad endpoints. setupServices binds AdService from
 * the inherited retrofit. Each public method turns a parameter map into a request Observable,
 * passes it through createSchedulerTransformer and subscribes the caller's observer. getAdConfig
 * is the only method that runs its map through ParamUtils.sign. getAdConfig and getAdPlatInfo also
 * apply the caller's lifecycle transformer.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.param.ParamUtils;
import com.renmerel.zzxw.net.interfaces.AdService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.HashMap;

public class AdClient extends AbstractApiClient {

    private static volatile AdClient instance;
    private AdService service;

    /**
     * The unlocked check skips the lock once the instance exists. The locked re-check on the
     * volatile field stops two first callers from each constructing a client.
     */
    public static AdClient createRetrofit() {
        if (instance == null) {
            synchronized (AdClient.class) {
                if (instance == null) {
                    instance = new AdClient();
                }
            }
        }
        return instance;
    }

    private AdClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://news.service.example/api/";
    }

    @Override
    protected void setupServices() {
        // retrofit must already be built when this runs. service stays null until then, and every
        // request method dereferences it.
        service = retrofit.create(AdService.class);
    }

    /**
     * The lifecycle transformer is applied after the scheduler transformer. Nothing is sent until
     * subscribe is called.
     */
    public void getAdConfig(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getAdConfig(ParamUtils.sign(params)).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    /**
     * The map goes out as given, with no signing and no lifecycle binding, so the observer is
     * called whatever state the calling component is in.
     */
    public void getRedBagConfig(HashMap<String, String> params, Observer observer) {
        service.getRedBagConfig(params).compose(createSchedulerTransformer()).subscribe(observer);
    }

    public void getAdPosConfig(HashMap<String, String> params, Observer observer) {
        service.getAdPosConfig(params).compose(createSchedulerTransformer()).subscribe(observer);
    }

    public void getAdPlatInfo(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getAdPlatInfo(params).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void reportAdEvent(HashMap<String, String> params, Observer observer) {
        service.reportAdEvent(params).compose(createSchedulerTransformer()).subscribe(observer);
    }
}
