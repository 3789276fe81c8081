/*
 * Holds one lazily created client whose Retrofit-generated WechatService posts a string map to the
 * wechat/auth/callback endpoint. Callers get the client from createRetrofit and then call
 * fetchWechatUserInfo. That method applies the base class scheduler transformer, then the given
 * lifecycle transformer, and delivers the result to the observer.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.BaseRestClient;
import com.renmerel.zzxw.net.interfaces.WechatService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.Map;

public class WechatUserClient extends BaseRestClient {
    /**
     * Volatile so that the double-checked creation in createRetrofit publishes a fully built
     * client to other threads.
     */
    private static volatile WechatUserClient instance;
    private WechatService api;

    public static WechatUserClient createRetrofit() {
        if (instance == null) {
            synchronized (WechatUserClient.class) {
                if (instance == null) {
                    instance = new WechatUserClient();
                }
            }
        }
        return instance;
    }

    private WechatUserClient() {
        init();
    }

    @Override
    protected void setupServices() {
        api = retrofit.create(WechatService.class);
    }

    @Override
    protected String getBaseUrl() {
        return "https://api.example/app/";
    }

    public void fetchWechatUserInfo(Map<String, String> map, LifecycleTransformer bindLifeCycle, Observer observer) {
        api.getWechatUserInfo(map)
                .compose(createSchedulerTransformer())
                .compose(bindLifeCycle)
                .subscribe(observer);
    }
}
