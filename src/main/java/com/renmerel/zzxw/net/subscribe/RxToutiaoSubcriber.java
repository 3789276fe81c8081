/*
 * Observer base class for BaseToutiaoResponse envelopes that hands data, has_more, ret and message
 * to onSuccess and reports failures to onFailed as a code and message.
 */
package com.renmerel.zzxw.net.subscribe;

import android.text.TextUtils;
import android.util.Log;

import com.renmerel.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class RxToutiaoSubcriber<T> implements Observer<BaseToutiaoResponse<T>> {

	public abstract void onSuccess(T data, boolean hasMore, int code, String message);

	public abstract void onFailed(int code, String msg);

	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onNext(BaseToutiaoResponse<T> tBaseResponse) {
		if (!tBaseResponse.isSuccess()) {
			// The envelope's ret goes into the ApiException, but onError reports every
			// ApiException as 10002, so subclasses get 10002 with the envelope's msg rather than
			// ret.
			onError(new ApiException(tBaseResponse.getRet(), tBaseResponse.getMsg()));
			return;
		}

		onSuccess(tBaseResponse.getData(), tBaseResponse.has_more, tBaseResponse.getRet(),
				tBaseResponse.getMessage());
	}

	@Override
	public void onError(Throwable t) {
		int responseCode = -1;
		String errorMessage = null;

		// 10001 for IOException, the HTTP status for HttpException, 10002 for ApiException and
		// 10000 with a fallback text for anything else.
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
