package com.renmerel.widgets.base;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * Description
 * 用于提供Fragment生命周期方法的接口。
 */
public interface FragmentLifecycleProvider extends Lifecycle {

    /**
     * 返回一个转换器，通过绑定指定的生命周期事件来保持正在观察的源，直到事件发生为止。
     *
     * @param event the event to watch for determining when the source must be finished
     * @param <T> the type of the source
     * @return a reusable transformer that binds observables to this provider
     */
    <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull FragmentEvent event);
}
