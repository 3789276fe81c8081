/*
 * LRU image cache whose capacity is counted in bitmap bytes, through getByteCount.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按字节数计的图片内存缓存
 */
public class ImageMemoryCache extends LruCache<String, Bitmap> {
    public ImageMemoryCache(int maxBytes) {
        // Kept at least 1, because LruCache rejects a maximum of zero or less.
        super(Math.max(1, maxBytes));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
