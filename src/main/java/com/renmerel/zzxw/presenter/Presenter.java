/*
 * Presenter contract: attachView binds it to a ViewLifecycle view.
 */
package com.renmerel.zzxw.presenter;

public interface Presenter<T extends ViewLifecycle> {


  void attachView(T mView);


}
