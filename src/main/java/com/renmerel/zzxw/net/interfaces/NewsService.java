/*
 * Declares Retrofit POST endpoints for news channel categories, page routing, reading rule text
 * and the app's own article list. All four take a prebuilt RequestBody that is sent unchanged, so
 * the caller chooses its content type and encoding, and each emits a BaseResponse envelope. The
 * fully qualified Body annotation is the same one that is imported.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.NewsReadRuleBean;
import com.renmerel.zzxw.model.NewsRouterBean;
import com.renmerel.zzxw.model.SelfNewsContentBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewsService {

    /**
     * 获取新闻子频道分类列表
     */
    @POST("news/channel/list")
    Observable<BaseResponse<List<ChannelCategoryBean>>> getNewsChannelList(@retrofit2.http.Body RequestBody requestBody);

    /**
     * 获取新闻页面路由
     */
    @POST("news/router")
    Observable<BaseResponse<NewsRouterBean>> getNewsRouter(@retrofit2.http.Body RequestBody requestBody);

    /**
     * 获取新闻阅读文案
     */
    @POST("news/read/rule")
    Observable<BaseResponse<NewsReadRuleBean>> getNewsReadRule(@retrofit2.http.Body RequestBody requestBody);

    /**
     * 获取自有新闻
     */
    @POST("news/article/list")
    Observable<BaseResponse<SelfNewsContentBean>> getSelfNewsList(@Body RequestBody requestBody);
}
