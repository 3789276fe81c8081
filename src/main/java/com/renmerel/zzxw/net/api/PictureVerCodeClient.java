/*
 * Keeps a single lazily created client that fetches a picture verification code for an app id. It
 * extends BaseRestClient directly, so it does not use AbstractApiClient's builder or
 * DefaultHeaderInterceptor. Its one request runs through createSchedulerTransformer and the
 * caller's lifecycle transformer.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.BaseRestClient;
import com.renmerel.zzxw.net.interfaces.PictureVerCodeService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

public class PictureVerCodeClient extends BaseRestClient {
    private static volatile PictureVerCodeClient instance;
    private PictureVerCodeService service;

    /**
     * Locks, then re-checks the volatile field, so only one instance is built.
     */
    public static PictureVerCodeClient createRetrofit() {
        if (instance == null) {
            synchronized (UserClient.class) {
                if (instance == null) {
                    instance = new PictureVerCodeClient();
                }
            }
        }
        return instance;
    }

    private PictureVerCodeClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://captcha.service.example/";
    }

    @Override
    protected void setupServices() {
        service = retrofit.create(PictureVerCodeService.class);
    }

    /**
     * appId is the only argument and is passed straight to the service without signing.
     */
    public void getVerCodePic(String appId, LifecycleTransformer transformer, Observer observer) {
        service.getVerCodePic(appId).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }


}
