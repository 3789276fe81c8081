/*
 * Declares Retrofit POST endpoints for ad slot configuration, ad platform settings, injected ad
 * positions, click event reporting and the home hourly red packet configuration. Each call returns
 * a cold Observable that sends the request on subscription and emits the BaseResponse envelope.
 * getAdConfig sends a prebuilt RequestBody unchanged, while the others have their HashMap
 * serialized by the configured converter.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.AdConfigBean;
import com.renmerel.zzxw.model.AdPlatInfoBean;
import com.renmerel.zzxw.model.AdPosConfigBean;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdService {
    /**
     * 获取广告位信息
     */
    @POST("ads/config/v2")
    Observable<BaseResponse<AdConfigBean>> getAdConfig(@Body RequestBody requestBody);

    /**
     * 获取各个广告平台配置信息
     */
    @POST("ads/dsp")
    Observable<BaseResponse<AdPlatInfoBean>> getAdPlatInfo(@Body HashMap<String,String> requestMap);

    /**
     * 获取第三方广告注入配置
     */
    @POST("ads/inject")
    Observable<BaseResponse<List<AdPosConfigBean>>> getAdPosConfig(@Body HashMap<String,String> requestMap);

    /**
     * 上报dsp数据
     */
    @POST("event/submit/dsp/click")
    Observable<BaseResponse<Object>> reportAdEvent(@Body HashMap<String, String> requestMap);

    /**
     *　获取首页小时红包配置
     */
    @POST("ads/redpack")
    Observable<BaseResponse<List<ItemRedBagBean>>> getRedBagConfig(@Body HashMap<String, String> requestMap);

}
