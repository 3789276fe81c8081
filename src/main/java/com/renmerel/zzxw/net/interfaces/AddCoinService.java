/*
 * Declares Retrofit POST endpoints that grant coins for reading articles or videos, finishing an
 * hourly red packet, opening a push item, watching a reward video or opening the home box, plus
 * one that fetches the box state. Each coin-granting call takes a prebuilt RequestBody and an auth
 * token, and emits AddCoinBean inside the BaseResponse envelope.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.HomeBoxBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A null auth token makes Retrofit leave out the X-WeshareAuth-Token header rather than send it
 * empty. getHomeBoxInfo is the only method without that header, and the only one whose body is a
 * string map serialized by the converter instead of a prebuilt RequestBody.
 */
public interface AddCoinService {
    /**
     * 发放金币(文章)
     */
    @POST("event/submit/read/article")
    Observable<BaseResponse<AddCoinBean>> addCoin(@Body RequestBody requestBody, @Header("X-WeshareAuth-Token") String auth);

    /**
     * 发放视频金币
     */
    @POST("event/submit/read/video")
    Observable<BaseResponse<AddCoinBean>> addVideoCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);

    /**
     * 发放完成一次1小时红包的金币
     */
    @POST("event/submit/news/redpack")
    Observable<BaseResponse<AddCoinBean>> addHourRedBagCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);

    /**
     * 领取一次推送金币
     */
    @POST("event/submit/touch/push_news")
    Observable<BaseResponse<AddCoinBean>> addPushCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);

    /**
     * 获取宝箱数据
     */
    @POST("task/box/lite")
    Observable<BaseResponse<HomeBoxBean>> getHomeBoxInfo(@Body HashMap<String,String> requestBody);

    /**
     * 发放激励视频的奖励
     */
    @POST("event/submit/encourage/video")
    Observable<BaseResponse<AddCoinBean>> addRewardVideoCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);

    /**
     * 领取宝箱金币
     */
    @POST("event/submit/lite/box")
    Observable<BaseResponse<AddCoinBean>> addHomeBoxCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);
}
