package com.renmerel.imageloader.core;

import android.graphics.Bitmap;

/** 按宽度加载图片的结果，失败时 bitmap 为 null */
public interface ImageListener {
    void onImageLoaded(String url, Bitmap bitmap);
}
