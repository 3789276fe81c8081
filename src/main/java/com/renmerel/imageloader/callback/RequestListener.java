/*
 * Request outcome hooks; returning true means the listener has handled display itself.
 */
package com.renmerel.imageloader.callback;

import android.graphics.drawable.Drawable;

/** 请求监听：返回 true 表示自己处理了显示 */
public interface RequestListener {
    boolean onException(Exception e);

    boolean onResourceReady(Drawable resource);
}
