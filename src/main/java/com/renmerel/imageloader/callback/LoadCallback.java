package com.renmerel.imageloader.callback;

import android.graphics.drawable.Drawable;

/** 显示结果回调，失败时 drawable 为 null */
public interface LoadCallback {
    void onLoaded(Drawable drawable);
}
