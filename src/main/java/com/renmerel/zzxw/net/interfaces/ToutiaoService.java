/*
 * Retrofit endpoint definitions for the news feed provider: two ways to get an access token, the
 * news list, and click logging. Every query parameter comes from the caller's map. Each call
 * returns an Observable that sends its request when subscribed, and every reply is wrapped in
 * BaseToutiaoResponse.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.model.ToutiaoTokenBean;
import com.renmerel.zzxw.net.subscribe.BaseToutiaoResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ToutiaoService {

    /**
     * 获取头条 access_token（设备）
     */
    @GET("access_token/register/device/v1/")
    Observable<BaseToutiaoResponse<ToutiaoTokenBean>> getAccessToken(@QueryMap HashMap<String, Object> requestMap);

    /**
     * 获取头条 access_token（按 uuid）
     */
    @GET("access_token/register/wap/v1/")
    Observable<BaseToutiaoResponse<ToutiaoTokenBean>> getAccessTokenWeb(@QueryMap HashMap<String, Object> requestMap);

    /**
     * 获取头条新闻列表
     */
    @GET("data/stream/v3/")
    Observable<BaseToutiaoResponse<List<NewsBean>>> getNewsList(@QueryMap HashMap<String, Object> requestMap);

    /**
     * 上报新闻点击
     */
    @GET("log/app/v1/")
    Observable<BaseToutiaoResponse<Object>> reportClick(@QueryMap Map<String, String> requestMap);
}
