/*
 * Declares Retrofit POST endpoints for the user profile, registration verification codes,
 * automatic and manual login, invitations and coin balance, each emitting a BaseResponse envelope.
 * Most take a Map<Object,Object>, so values of any type reach the converter. doAutoLogin alone
 * takes a map with string keys and values.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.InviteBean;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.model.UserBalanceBean;
import com.renmerel.zzxw.model.UserInfoBean;
import com.renmerel.zzxw.model.VerCodeBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit rejects a null map on any of these methods, because a body parameter cannot be null.
 */
public interface UserService {
    // 获取用户信息
    @POST("user/info")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Body Map<Object,Object> requestMap);

    // 获取验证码
    @POST("user/register/verifycode")
    Observable<BaseResponse<VerCodeBean>> getVerCode(@Body Map<Object,Object> requestMap);

    // 自动登录
    @POST("user/auto/login")
    Observable<BaseResponse<LoginBean>> doAutoLogin(@Body Map<String,String> requestMap);

    // 邀请好友
    @POST("user/invite")
    Observable<BaseResponse<InviteBean>> invite(@Body Map<Object,Object> requestMap);

    /**
     * 进行登录
     */
    @POST("user/login")
    Observable<BaseResponse<LoginBean>> doLogin(@Body Map<Object,Object> requestMap);

    /**
     * 获取金币余额
     */
    @POST("user/account/balance")
    Observable<BaseResponse<UserBalanceBean>> getUserBalance(@Body Map<Object,Object> requestMap);

}
