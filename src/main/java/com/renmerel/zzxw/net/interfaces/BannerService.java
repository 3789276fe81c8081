/*
 * Declares Retrofit POST endpoints for the home carousel, the coin banner list and welfare display
 * settings, each sending a string map as the body and emitting a BaseResponse envelope.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.BannerBean;
import com.renmerel.zzxw.model.BannerV2Bean;
import com.renmerel.zzxw.model.WelfareConfigBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BannerService {
    /**
     * 获取首页轮播图
     */
    @POST("banner/list")
    Observable<BaseResponse<List<BannerBean>>> getBannerList(@Body Map<String, String> requestMap);

    /**
     * 获取首页领金币banner图
     */
    @POST("banner/list/v2")
    Observable<BaseResponse<List<BannerV2Bean>>> getBannerListV2(@Body HashMap<String, String> requestMap);

    /**
     * Like getBannerList, this accepts any Map implementation, whereas getBannerListV2 requires a
     * HashMap.
     */
    @POST("welfare/show/config")
    Observable<BaseResponse<WelfareConfigBean>> getWelfareConfig(@Body Map<String, String> requestMap);
}
