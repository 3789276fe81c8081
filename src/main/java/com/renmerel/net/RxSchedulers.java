package com.renmerel.net;

import io.reactivex.a.b.a;
import io.reactivex.ae;
import io.reactivex.af;
import io.reactivex.f.b;
import io.reactivex.z;

public class RxSchedulers {
    public static <T> af schedulerTransformer() {
        return new af<T, T>() {
            @Override
            public ae<T> a(z<T> upstream) {
                return upstream.subscribeOn(b.b())
                        .unsubscribeOn(b.b())
                        .observeOn(a.a());
            }
        };
    }
}
