/*
 * Declares Retrofit calls to external ad and IP services, with results emitted without the
 * BaseResponse envelope. Most calls use absolute URLs, which Retrofit uses in place of the
 * client's base URL, and reportEvent takes its whole URL from each call.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.BorunAdBean;
import com.renmerel.zzxw.model.PumaAdBean;
import com.renmerel.zzxw.model.XPandAdBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ThirdAdService {

    /**
     * 上报各个广告的相关事件
     */
    @GET
    Observable<Object> reportEvent(@Url String dspRequestUrl);

    @POST("http://api.adxpand.com/adxhomeclient/getad")
    Observable<XPandAdBean> getXPandAd(@Body Map<String,String> bodyMap);


    /**
     * Both the target URL and the User-Agent come from each call, while the Content-Type header is
     * fixed here.
     */
    @Headers("Content-Type:application/json")
    @POST
    Observable<BorunAdBean> getBorunAd(@Url String url,@Header("User-Agent") String userAgent,@Body Map<String,String> bodyMap);


    /**
     * With encoded=true, Retrofit sends map keys and values as given, so callers must URL-encode
     * them first.
     */
    @GET("http://a.vlion.cn/ssp")
    Observable<PumaAdBean> getPumaAd(@QueryMap(encoded=true) Map<String,String> mapParamers);


    /** 外网 IP：{"ip": "..."} */
    @GET("https://ip.service.example/json")
    Observable<Object> getIp();

}
