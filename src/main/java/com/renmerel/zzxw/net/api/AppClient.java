/*
 * Keeps a single lazily created client for app-level endpoints: update checks, global
 * configuration, urgent notices, an ocpc report and test grouping. checkUpdateInfo and
 * getGlobalConfig sign their maps with ParamUtils.sign. The other requests send their input as
 * given. Every call runs through createSchedulerTransformer before the caller's observer is
 * subscribed.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.param.ParamUtils;
import com.renmerel.zzxw.net.interfaces.AppService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.HashMap;

public class AppClient extends AbstractApiClient {

    private static volatile AppClient instance;
    private AppService service;

    /**
     * Double-checked creation: the locked re-check ensures only one AppClient is ever constructed.
     */
    public static AppClient createRetrofit() {
        if (instance == null) {
            synchronized (AppClient.class) {
                if (instance == null) {
                    instance = new AppClient();
                }
            }
        }
        return instance;
    }

    private AppClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://news.service.example/api/";
    }

    @Override
    protected void setupServices() {
        service = retrofit.create(AppService.class);
    }

    public void checkUpdateInfo(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        // Signs the map, then applies the scheduler transformer followed by the caller's lifecycle
        // transformer.
        service.checkUpdateInfo(ParamUtils.sign(params)).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getGlobalConfig(HashMap<String, String> params, Observer observer) {
        service.getGlobalConfig(ParamUtils.sign(params)).compose(createSchedulerTransformer()).subscribe(observer);
    }

    /**
     * This is the only request in this client that takes no parameters.
     */
    public void getEmergencyPublish(Observer observer) {
        service.getEmergencyPublish().compose(createSchedulerTransformer()).subscribe(observer);
    }

    public void sendToutiaoOcpc(HashMap<String, String> params, Observer observer) {
        // Unsigned and not bound to a lifecycle, so the observer receives the result even if the
        // caller has gone away.
        service.sendToutiaoOcpc(params).compose(createSchedulerTransformer()).subscribe(observer);
    }

    /**
     * 获取AB测试配置
     */
    public void getGrayTestInfo(HashMap<String, Object> clientParams, LifecycleTransformer transformer, Observer observer) {
        // This map skips ParamUtils.sign, unlike checkUpdateInfo and getGlobalConfig, but it is
        // still bound to the caller's lifecycle.
        service.getGrayTestInfo(clientParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }
}
