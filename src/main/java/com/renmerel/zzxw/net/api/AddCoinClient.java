/*
 * Keeps a single lazily created client for the coin endpoints. Each award method signs the client
 * map with ParamUtils.sign and sends coinParams beside it as a separate string. It then runs the
 * call through createSchedulerTransformer and, where one is given, the caller's lifecycle
 * transformer, before subscribing the observer. getHomeBoxInfo is the one request whose map is
 * sent unsigned.
 */
package com.renmerel.zzxw.net.api;

import com.renmerel.net.param.ParamUtils;
import com.renmerel.zzxw.net.interfaces.AddCoinService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;

import java.util.HashMap;

public class AddCoinClient extends AbstractApiClient {

    private static volatile AddCoinClient instance;
    private AddCoinService service;

    /**
     * Uses double-checked locking on the volatile field, so concurrent first calls still construct
     * only one AddCoinClient.
     */
    public static AddCoinClient createRetrofit() {
        if (instance == null) {
            synchronized (AddCoinClient.class) {
                if (instance == null) {
                    instance = new AddCoinClient();
                }
            }
        }
        return instance;
    }

    private AddCoinClient() {
        init();
    }

    @Override
    protected String getBaseUrl() {
        return "https://news.service.example/api/";
    }

    @Override
    protected void setupServices() {
        // Binds AddCoinService from the already built retrofit. Until this runs, service is null
        // and every method below would fail.
        service = retrofit.create(AddCoinService.class);
    }

    /**
     * 添加金币
     */
    public void addCoin(HashMap<String, Object> clientParams, String coinParams, LifecycleTransformer transformer, Observer observer) {
        // Signing happens on each call, so the request reflects the map's contents at that moment.
        // coinParams does not go through ParamUtils.sign.
        service.addCoin(ParamUtils.sign(clientParams), coinParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    /**
     * 视频看完获取金币
     */
    public void addVideoCoin(HashMap<String, Object> clientParams, String coinParams, Observer observer) {
        // There is no lifecycle transformer here, so the request and its callback proceed
        // regardless of the caller's lifecycle.
        service.addVideoCoin(ParamUtils.sign(clientParams), coinParams).compose(createSchedulerTransformer()).subscribe(observer);
    }

    /**
     * 添加推送金币
     */
    public void addPushCoin(HashMap<String, Object> clientParams, String coinParams, LifecycleTransformer transformer, Observer observer) {
        service.addPushCoin(ParamUtils.sign(clientParams), coinParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    /**
     * 领取重构点击定时红包上传
     */
    public void addHourRedBagCoin(HashMap<String, Object> clientParams, String coinParams, LifecycleTransformer transformer, Observer observer) {
        service.addHourRedBagCoin(ParamUtils.sign(clientParams), coinParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    /**
     * 箱子领取
     */
    public void addHomeBoxCoin(HashMap<String, Object> clientParams, String coinParams, LifecycleTransformer transformer, Observer observer) {
        service.addHomeBoxCoin(ParamUtils.sign(clientParams), coinParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }

    /**
     * 定时红包领取--不带生命周期
     */
    public void addHourRedBagCoinSimple(HashMap<String, Object> clientParams, String coinParams, Observer observer) {
        // Calls the same service method as addHourRedBagCoin. The only difference is the missing
        // lifecycle transformer.
        service.addHourRedBagCoin(ParamUtils.sign(clientParams), coinParams).compose(createSchedulerTransformer()).subscribe(observer);
    }

    public void getHomeBoxInfo(HashMap<String, String> params, Observer observer) {
        // Takes a String-valued map and sends it without ParamUtils.sign, unlike the coin-award
        // methods in this class.
        service.getHomeBoxInfo(params).compose(createSchedulerTransformer()).subscribe(observer);
    }

    /**
     * 激励视看完获取金币
     */
    public void addRewardVideoCoin(HashMap<String, Object> clientParams, String coinParams, LifecycleTransformer transformer, Observer observer) {
        service.addRewardVideoCoin(ParamUtils.sign(clientParams), coinParams).compose(createSchedulerTransformer()).compose(transformer).subscribe(observer);
    }
}
