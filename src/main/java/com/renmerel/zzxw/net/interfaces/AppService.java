/*
 * Declares Retrofit POST endpoints for version checks, emergency publish notices, gray release
 * queries, global switches and a client collection report, each returning a cold Observable.
 * getEmergencyPublish has no parameters, so Retrofit sends its POST with an empty body.
 * getGrayTestInfo takes Object values, whose form is left to the converter.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.CheckVersionBean;
import com.renmerel.zzxw.model.EmergencyPublishBean;
import com.renmerel.zzxw.model.GlobalConfigBean;
import com.renmerel.zzxw.model.GrayInfoBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppService {

    /**
     * 获取版本信息
     */
    @POST("app/version")
    Observable<BaseResponse<CheckVersionBean>> checkUpdateInfo(@retrofit2.http.Body RequestBody requestMap);

    /**
     * 获取紧急发布信息
     */
    @POST("app/publish")
    Observable<BaseResponse<EmergencyPublishBean>> getEmergencyPublish();

    /**
     * 测试灰度发布
     */
    @POST("gray/query")
    Observable<BaseResponse<GrayInfoBean>> getGrayTestInfo(@Body HashMap<String,Object> requestMap);

    /**
     * 获取开关和其他全局信息
     */
    @POST("app/config")
    Observable<BaseResponse<GlobalConfigBean>> getGlobalConfig(@Body RequestBody requestBody);

    /**
     * Posts a string map to collect/client/android. The result is typed Object, so callers receive
     * whatever the converter produces rather than a model bean.
     */
    @POST("collect/client/android")
    Observable<BaseResponse<Object>> sendToutiaoOcpc(@Body HashMap<String,String> requestBody);
}
