/*
 * Declares one Retrofit POST that sends a string map to the wechat/auth/callback path and emits an
 * OauthResultBean wrapped in BaseResponse; WechatUserClient calls it.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.OauthResultBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WechatService {
    /**
     * 获取微信用户信息
     */
    @POST("wechat/auth/callback")
    Observable<BaseResponse<OauthResultBean>> getWechatUserInfo(@Body Map<String, String> requestMap);
}
