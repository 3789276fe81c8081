/*
 * Keeps a single lazily created client with one parameterless request, getAlbum. It extends
 * BaseRestClient directly and has no lifecycle binding. The result goes through
 * createSchedulerTransformer to the caller's observer.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.BaseRestClient;
import com.renmerel.zzxw.net.interfaces.TestService;

import io.reactivex.Observer;

public class TestClient extends BaseRestClient {

    private static volatile TestClient instance;
    private TestService service;

    /**
     * The re-check inside the lock ensures one TestClient even if two threads call this first.
     */
    public static TestClient createRetrofit() {
        if (instance == null) {
            synchronized (TestClient.class) {
                if (instance == null) {
                    instance = new TestClient();
                }
            }
        }
        return instance;
    }

    private TestClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://news.service.example/api/";
    }

    @Override
    protected void setupServices() {
        service = retrofit.create(TestService.class);
    }

    /**
     * Without a lifecycle transformer, the observer is called whenever the request finishes.
     */
    public void getAlbum(Observer observer) {
        service.getAlbum().compose(createSchedulerTransformer()).subscribe(observer);
    }
}
