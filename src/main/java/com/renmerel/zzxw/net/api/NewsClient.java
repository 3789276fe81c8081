/*
 * Keeps a single lazily created client for news routing, channel lists, read rules and the app's
 * own news list. Every method signs its map with ParamUtils.sign. Each then applies
 * createSchedulerTransformer followed by the caller's lifecycle transformer, and the caller's
 * observer is subscribed. createRetrofit and getInstance return the same object.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.param.ParamUtils;
import com.renmerel.zzxw.net.interfaces.NewsService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.HashMap;

public class NewsClient extends AbstractApiClient {

    private static volatile NewsClient instance;
    private NewsService service;

    /**
     * Checks first without the lock, then re-checks inside it, so concurrent first callers
     * construct only one NewsClient.
     */
    public static NewsClient createRetrofit() {
        if (instance == null) {
            synchronized (UserClient.class) {
                if (instance == null) {
                    instance = new NewsClient();
                }
            }
        }
        return instance;
    }

    /**
     * Alias of createRetrofit.
     */
    public static NewsClient getInstance() {
        return createRetrofit();
    }

    private NewsClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://news.service.example/api/";
    }

    @Override
    protected void setupServices() {
        // Binds NewsService from retrofit. The request methods fail if they run before this
        // assignment.
        service = retrofit.create(NewsService.class);
    }

    /**
     * Signing is done per call on the caller's map. The lifecycle transformer can end the stream
     * before the observer sees a result.
     */
    public void getNewsRouter(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getNewsRouter(ParamUtils.sign(params)).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getNewsChannelList(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getNewsChannelList(ParamUtils.sign(params)).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getNewsReadRule(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getNewsReadRule(ParamUtils.sign(params)).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getSelfNewsList(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        service.getSelfNewsList(ParamUtils.sign(params)).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }
}
