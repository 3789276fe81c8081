/*
 * Hook that maps a loaded bitmap to the bitmap that gets shown.
 */
package com.renmerel.imageloader.core;

import android.graphics.Bitmap;

/** 对加载出的位图做变换 */
public interface ImageTransform {
    Bitmap transform(Bitmap source);
}
