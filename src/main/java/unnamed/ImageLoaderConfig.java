/*
 * Holds the settings that ImageLoaderClient reads: context, worker count and priority, memory
 * cache, key generators and downloader. Builder writes straight into one config object, and build
 * returns that same instance, so a setter called after build still changes it. Fields without
 * defaults stay null until set, yet ImageLoaderClient dereferences the cache, both key generators
 * and the downloader while loading.
 */
package unnamed;

import android.content.Context;

/**
 * 图片加载配置
 */
public class ImageLoaderConfig {
    Context context;
    /**
     * Used by ImageLoaderClient.configure as the fixed pool size.
     */
    int threadCount = 3;
    int threadPriority = Thread.NORM_PRIORITY;
    ImageMemoryCache memoryCache;
    ImageQueueType queueType = ImageQueueType.FIFO;
    ImageKeyGenerator memoryKeyGenerator;
    ImageKeyGenerator diskKeyGenerator;
    ImageDownloader downloader;

    public static class Builder {
        private final ImageLoaderConfig config = new ImageLoaderConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setThreadCount(int count) {
            config.threadCount = count;
            return this;
        }

        public Builder setThreadPriority(int priority) {
            config.threadPriority = priority;
            return this;
        }

        public Builder setMemoryCache(ImageMemoryCache cache) {
            config.memoryCache = cache;
            return this;
        }

        public Builder setQueueType(ImageQueueType type) {
            config.queueType = type;
            return this;
        }

        public Builder setMemoryKeyGenerator(ImageKeyGenerator generator) {
            config.memoryKeyGenerator = generator;
            return this;
        }

        public Builder setDiskKeyGenerator(ImageKeyGenerator generator) {
            config.diskKeyGenerator = generator;
            return this;
        }

        public Builder setDownloader(ImageDownloader downloader) {
            config.downloader = downloader;
            return this;
        }

        public ImageLoaderConfig build() {
            return config;
        }
    }
}
