/*
 * Declares one Retrofit GET that turns a string map into query parameters and emits the news list
 * directly, without the BaseResponse envelope.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.HippoNewsBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HippoNewsService {

    /**
     * 获取海马新闻
     */
    @GET("bd/news/list")
    Observable<List<HippoNewsBean>> getNewsList(@QueryMap HashMap<String, String> requestMap);
}
