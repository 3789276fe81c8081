/*
 * Supplies image option builders: a base one with memory and disk caching, exact scaling and
 * RGB_565 bitmaps, and one that also sets the same placeholder for the loading, empty-URI and
 * failure states.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageOptionsFactory {

    public static ImageOptions.ImageOptionsBuilder defaultOptions() {
        return new ImageOptions.ImageOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);

    }

    public static ImageOptions.ImageOptionsBuilder optionsWithSize(int size) {
        // The same size value is used for all three placeholders; a builder is returned so callers
        // can keep chaining.
        return defaultOptions().showImageOnLoading(size).showImageForEmptyUri(size).showImageOnFail(size);
    }
}
