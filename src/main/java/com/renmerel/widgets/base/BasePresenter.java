/*
 * Base presenter holding a view and a Context given at construction; detachView clears the view,
 * after which getView returns null, so subclasses must check it before use.
 */
package com.renmerel.widgets.base;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class BasePresenter<V> {

  private V view;
  private Context context;
  public io.reactivex.disposables.Disposable disposable;

  public BasePresenter(@NonNull Context context, @NonNull V view) {
    this.view = view;
    this.context = context;
  }

  protected V getView() {
    return this.view;
  }

  protected Context getContext() {
    return this.context;
  }

  public void detachView() {
    if (this.view != null) {
      this.view = null;
    }
  }
}
