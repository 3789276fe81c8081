/*
 * Observer base class for BaseResponse envelopes: a successful envelope hands its content to
 * onSuccess, and a failed one is wrapped in an ApiException and sent through onError. onError
 * turns the error into a message and code, handles a few server codes with app-wide UI (login
 * screen, logout notice, dialog) and otherwise reports to onFailed. The errorCode and errorMsg
 * fields carry state between calls on the same instance.
 */
package com.renmerel.zzxw.net.subscribe;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renmerel.net.exception.ApiException;
import com.renmerel.util.ToastUtils;
import com.renmerel.app.App;
import com.renmerel.zzxw.activity.LoginActivity;
import com.renmerel.app.manager.ActivityStackManager;
import com.renmerel.app.manager.LogoutNotice;
import com.renmerel.zzxw.dialog.CommonNoticeDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class RxSubscriber<T> implements Observer<BaseResponse<T>> {

    /**
     * Starts at -10000 and is overwritten only by HTTP and ApiException errors, so an IOException
     * or other error reports whatever code was set last.
     */
    public int errorCode = -10000;
    private String errorMsg;

    /**
     * 成功回调处理
     */
    public abstract void onSuccess(T data);

    /**
     * 失败或者请求异常回调
     */
    public abstract void onFailed(String msg, int errorCode);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> tBaseResponse) {
        if (!tBaseResponse.isSuccess()) {
            // Wrapping the failed envelope lets server status codes go through the same handling
            // as thrown errors.
            onError(new ApiException(tBaseResponse.getStatus(), tBaseResponse.getMessage()));
            return;
        }

        onSuccess(tBaseResponse.getContent());
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof IOException) {
            errorMsg = " 网络出错！";
        } else if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            errorMsg = exception.response().message();
            errorCode = exception.response().code();
        } else if (t instanceof ApiException) {
            errorMsg = t.getMessage();
            errorCode = ((ApiException) t).getStatus();
            // 10006：提示一次并跳转到登录界面
            if (errorCode == 10006) {
                // The static flag makes the toast and login jump happen once even when several
                // requests fail with 10006; onFailed is not called in this case.
                if (LogoutNotice.noticeShown) {
                    return;
                }
                LogoutNotice.noticeShown = true;
                ToastUtils.showShort(App.getContext(), errorMsg);
                LoginActivity.start(App.getContext(), LoginActivity.FROM_10006);
                return;
            }
            // 10007：交给LogoutNotice弹出提示
            if (errorCode == 10007) {
                // This case also returns before onFailed, leaving the message to LogoutNotice.
                LogoutNotice.showNotice(
                        !TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : "其他未知错误！");
                return;
            }
            //如果errorCode是4000弹出提示弹窗
            if (errorCode == 4000) {
                // The dialog attaches to the current top activity from the stack manager; unlike
                // 10006 and 10007 this case does not return, so onFailed still runs after the
                // dialog is shown.
                CommonNoticeDialog dialog = new CommonNoticeDialog(ActivityStackManager.getInstance().currentActivity());
                dialog.setTitltTv("无法获得奖励");
                dialog.setContent(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : "其他未知错误！");
                dialog.setBtn("确定");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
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
