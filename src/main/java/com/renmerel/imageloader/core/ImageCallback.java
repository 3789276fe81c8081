package com.renmerel.imageloader.core;

import android.graphics.Bitmap;

/** 位图加载结果，失败时 bitmap 为 null */
public interface ImageCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
