/*
 * Callbacks a view exposes for its load, show, hide and release phases.
 */
package com.renmerel.zzxw.presenter;

public interface ViewLifecycle {


  void onLoad();

  void onShow();

  void onHide();

  void onRelease();
}
