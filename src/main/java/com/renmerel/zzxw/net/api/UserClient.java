/*
 * Keeps a single lazily created client for account requests: verification code, login, auto login,
 * user info, balance and invites. Each method hands the caller's map to UserService unsigned. It
 * then applies createSchedulerTransformer, then the caller's lifecycle transformer, and subscribes
 * the observer. doAutoLogin is the one method that takes a String-to-String map; the others take
 * Map of Object to Object.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.zzxw.net.interfaces.UserService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.Map;

public class UserClient extends AbstractApiClient {

    private static volatile UserClient instance;
    private UserService service;

    /**
     * Double-checked locking on the volatile field: only the first caller to pass the locked
     * re-check constructs a UserClient.
     */
    public static UserClient createRetrofit() {
        if (instance == null) {
            synchronized (UserClient.class) {
                if (instance == null) {
                    instance = new UserClient();
                }
            }
        }
        return instance;
    }

    private UserClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://news.service.example/api/";
    }

    @Override
    protected void setupServices() {
        // Binds UserService from retrofit. Every request method below dereferences service.
        service = retrofit.create(UserService.class);
    }

    public void getVerCode(Map<Object, Object> clientParams, LifecycleTransformer transformer, Observer observer) {
        // Keys and values are typed as Object, so the map's contents are not checked here;
        // whatever the service method accepts is sent.
        service.getVerCode(clientParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void doLogin(Map<Object, Object> clientParams, LifecycleTransformer transformer, Observer observer) {
        service.doLogin(clientParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void doAutoLogin(Map<String, String> clientParams, LifecycleTransformer transformer, Observer observer) {
        // The only method here with a String-typed map.
        service.doAutoLogin(clientParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getUserInfo(Map<Object, Object> clientParams, LifecycleTransformer transformer, Observer observer) {
        service.getUserInfo(clientParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void getUserBalance(Map<Object, Object> clientParams, LifecycleTransformer transformer, Observer observer) {
        // If the lifecycle transformer ends the stream first, the observer gets no balance result.
        service.getUserBalance(clientParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    public void invite(Map<Object, Object> clientParams, LifecycleTransformer transformer, Observer observer) {
        service.invite(clientParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }
}
