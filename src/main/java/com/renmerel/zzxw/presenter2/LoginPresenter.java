/*
 * Drives the login screen. Each method sends one request through a Retrofit client built on the
 * spot. The request is tied to the activity lifecycle so it is dropped on DESTROY, and the result
 * goes to the view. SMS codes and login go through UserClient, and the picture code goes through
 * PictureVerCodeClient. Failures are handled per call: the SMS code reports them to the view,
 * login shows a toast and then reports null, and the picture code only shows a toast.
 */
package com.renmerel.zzxw.presenter2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.LoginContract;
import com.renmerel.zzxw.model.GeneratePicVerCodeBean;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.model.VerCodeBean;
import com.renmerel.zzxw.net.api.PictureVerCodeClient;
import com.renmerel.zzxw.net.api.UserClient;
import com.renmerel.zzxw.net.subscribe.RxPicGenerateVerCodeSubcriber;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Map;

/**
 * 登录：短信验证码、手机号登录/注册、图片验证码
 */
public class LoginPresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {

    public LoginPresenter(@NonNull Context context, @NonNull LoginContract.View2 view) {
        super(context, view);
    }

    /** request 为 RequestUtils.encode 编码的验证码请求 */
    @Override
    public void requestVerCode(String request) {
        // 整数保持整数（默认会读成 0.0）
        Map<Object, Object> params = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(request, new TypeToken<Map<Object, Object>>() {
        }.getType());
        // Parsing happens above, on the calling thread. Malformed JSON therefore throws out of
        // requestVerCode itself instead of reaching onFailed. getVerCodeFailed gets both the
        // message and the server's error code.
        UserClient.createRetrofit().getVerCode(params, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber<VerCodeBean>() {
            @Override
            public void onSuccess(VerCodeBean data) {
                getView().getVerCodeSuccess(data);
            }

            @Override
            public void onFailed(String msg, int errorCode) {
                getView().getVerCodeFailed(msg, errorCode);
            }
        });
    }

    @Override
    public void login(Map<Object, Object> map) {
        // The map is sent as given. Unlike requestVerCode there is no decoding step, so number
        // types are whatever the caller put in.
        UserClient.createRetrofit().doLogin(map, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                getView().loginSuccess(data);
            }

            @Override
            public void onFailed(String msg, int errorCode) {
                ToastUtils.showShort(getContext(), msg);
                // After the toast shows msg, the view gets loginSuccess(null). loginSuccess must
                // therefore treat null as a failed login rather than a user.
                getView().loginSuccess(null);
            }
        });
    }

    @Override
    public void requestPicVerCode(String type) {
        // type is passed straight to getVerCodePic. The server's failure message only reaches the
        // user as a toast.
        PictureVerCodeClient.createRetrofit().getVerCodePic(type, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxPicGenerateVerCodeSubcriber<GeneratePicVerCodeBean>() {
            @Override
            public void onSuccess(GeneratePicVerCodeBean data) {
                getView().generatePicVerCodeSuccess(data);
            }

            @Override
            public void onFailed(String msg, int errorCode) {
                // Only a toast is shown. The view gets no callback here, so it is not told that
                // the picture request ended.
                ToastUtils.showShort(getContext(), msg);
            }
        });
    }
}
