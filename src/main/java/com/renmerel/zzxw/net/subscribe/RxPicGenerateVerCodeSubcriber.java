/*
 * Observer for a picture verification-code bean: a bean that reports no success goes straight to
 * onFailed with its own message, and stream errors are turned into a message and code before
 * onFailed.
 */
package com.renmerel.zzxw.net.subscribe;

import android.text.TextUtils;
import android.util.Log;

import com.renmerel.zzxw.model.GeneratePicVerCodeBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class RxPicGenerateVerCodeSubcriber<T> implements Observer<GeneratePicVerCodeBean> {

    /**
     * Kept across calls and overwritten only by an HttpException, so a network or other error
     * reports -10000 or the last HTTP status this instance saw.
     */
    public int errorCode = -10000;
    private String errorMsg;

    /**
     * 成功回调处理
     */
    public abstract void onSuccess(GeneratePicVerCodeBean data);

    /**
     * 失败或者请求异常回调
     */
    public abstract void onFailed(String msg, int errorCode);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(GeneratePicVerCodeBean bean) {
        // This failure path skips onError, so onFailed gets the bean's message with whatever
        // errorCode holds now.
        if (!bean.isSuccess()) {
            onFailed(bean.getMessage(), errorCode);
            return;
        }
        onSuccess(bean);
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof IOException) {
            errorMsg = " 网络出错！";
        } else if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            errorMsg = exception.response().message();
            errorCode = exception.response().code();
        } else {
            errorMsg = !TextUtils.isEmpty(t.getMessage()) ? t.getMessage()
                    : "其他未知错误！";
        }

        onFailed(errorMsg, errorCode);
    }

    @Override
    public void onComplete() {
        Log.d("print", "-->执行了完成的方法");
    }

}
