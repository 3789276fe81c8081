/*
 * Declares Retrofit GET endpoints that fetch a captcha image description for a type sent as the
 * type query parameter, and that submit an answer built from a query map; the reply arrives as a
 * plain String.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.GeneratePicVerCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PictureVerCodeService {

    /**
     * 请求获取校验图片
     */
    @GET("moon/captcha/v1/generate")
    Observable<GeneratePicVerCodeBean> getVerCodePic(@Query("type") String type);

    /**
     * 提交验证码
     */
    @GET("moon/captcha/v1/get")
    Observable<String> getVerCode(@QueryMap Map<String, Object> requestMap);

}
