package com.renmerel.zzxw.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.model.VerCodeBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

import stubserver.AppArea;

/** Test support: waits for a client's answer on the main looper, and logs a user in as the login screen does. */
public final class Calls {

    /** Records what the client delivers; get() idles the main looper until it came (10 s at most). */
    static class Result<T> implements Observer<T> {
        T value;
        Throwable error;
        boolean done;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }

        T get() throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10_000; !done && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }

    static <T> LifecycleTransformer<T> life() {
        return RxLifecycle.bind(PublishSubject.create());
    }

    static <K, V> HashMap<K, V> map(Object... kv) {
        HashMap<K, V> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((K) kv[i], (V) kv[i + 1]);
        }
        return m;
    }

    /** Asks a code for the phone, reads it from the server's outbox and logs in; stores the user as LoginActivity does. */
    public static LoginBean login(String phone) throws InterruptedException {
        Result<BaseResponse<VerCodeBean>> code = new Result<>();
        UserClient.createRetrofit().getVerCode(map("mobile", phone, "pictureStatus", false), life(), code);
        String codeToken = code.get().getContent().getCodeToken();
        Result<BaseResponse<LoginBean>> login = new Result<>();
        UserClient.createRetrofit().doLogin(map("codeToken", codeToken, "mobile", phone, "verifyCode", AppArea.OUTBOX.get(phone)), life(), login);
        assertEquals(0, login.get().getStatus());
        LoginBean user = login.get().getContent();
        PreferenceHelper.setString("USER_GID", user.getUserGid());
        PreferenceHelper.setString("USER_TOKEN", user.getUserToken());
        return user;
    }
}
