/*
 * Observer base class that judges each emitted item by its content alone and turns network, HTTP
 * and other failures into a numeric code and message for onFailed. onNext either calls onSuccess
 * directly or sends an empty result through onError, so subclasses get failures by one path.
 */
package com.renmerel.zzxw.net.subscribe;

import android.text.TextUtils;
import android.util.Log;

import com.renmerel.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public abstract class RxHippoSubcriber<T> implements Observer<T> {


    /**
     * 成功回调处理
     */
    public abstract void onSuccess(T data, boolean hasMore, int code,
                                   String message);

    /**
     * 失败或者请求异常回调
     */
    public abstract void onFailed(int code, String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * A null item or an empty List counts as a failure and becomes an ApiException with status -1;
     * anything else reaches onSuccess with code 0 and hasMore true.
     */
    @Override
    public void onNext(T t) {
        boolean hasMore = true;
        int status = 0;
        String message = "成功";
        if (t == null) {
            message = "信息获取失败";
            status = -1;
        }

        if (t instanceof List) {
            if (((List) t).size() > 0) {
                hasMore = true;
            } else {
                message = "信息获取失败";
                status = -1;
            }
        }

        if (status == -1) {
            // Through onError this ApiException ends up as onFailed with code 10002, so subclasses
            // never receive the -1 set here.
            onError(new ApiException(status, message));
        } else {
            onSuccess(t, hasMore, status, message);
        }
    }

    @Override
    public void onError(Throwable t) {
        int responseCode = -1;
        String errorMessage = null;

        // IOException maps to 10001, ApiException to 10002, and any other throwable to 10000 with
        // its message or a fallback text; HTTP errors keep the response's status code and message.
        if (t instanceof IOException) {
            errorMessage = "Please check your network status";
            responseCode = 10001;
        } else if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            responseCode = exception.response().code();
            errorMessage = exception.response().message();
        } else if (t instanceof ApiException) {
            responseCode = 10002;
            errorMessage = t.getMessage();
        } else {
            responseCode = 10000;
            errorMessage = !TextUtils.isEmpty(t.getMessage()) ? t.getMessage()
                    : "unknown error";
        }

        onFailed(responseCode, errorMessage);
    }

    @Override
    public void onComplete() {
        Log.d("print", "-->执行了完成的方法");
    }

}
