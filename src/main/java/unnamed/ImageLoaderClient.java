/*
 * Loads images into ImageViews in three steps: an in-memory LRU looked up by the memory key, then
 * a file in the app cache directory named by the disk key, then a download through the configured
 * downloader. configure must run before displayImage does any work, because it stores the config
 * and builds the worker pool that load runs on. Workers block in VideoPlayerManager.waitIfPaused
 * while list scrolling has paused loading. Results are posted to the main thread, where the view's
 * tag decides whether they still apply.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存 -> 磁盘缓存（cache/bdvsdk_img）-> 下载；列表快速滑动时（VideoPlayerManager 暂停）等待
 */
public class ImageLoaderClient {
    private static final ImageLoaderClient instance = new ImageLoaderClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageLoaderConfig config;
    private ExecutorService executor;

    public static ImageLoaderClient getInstance() {
        return instance;
    }

    public boolean isConfigured() {
        return config != null;
    }

    public synchronized void configure(final ImageLoaderConfig config) {
        this.config = config;
        // Priority is clamped to the range 1 to 10, so a config value of 15 becomes MAX_PRIORITY
        // instead of making setPriority throw.
        executor = Executors.newFixedThreadPool(config.threadCount, r -> {
            Thread t = new Thread(r, "bdvsdk-image");
            t.setDaemon(true);
            t.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, config.threadPriority)));
            return t;
        });
    }

    public void displayImage(final String url, final ImageView view) {
        // The tag records the URL this view wants now, so a recycled view that is given a new URL
        // makes an older pending result fail the tag check in the posted callback.
        view.setTag(url);
        // Clearing first stops a recycled row from showing its previous picture while the new one
        // loads.
        view.setImageDrawable(null);
        // Without a config, or with an empty URL, the view stays blank and nothing is queued.
        if (config == null || TextUtils.isEmpty(url)) {
            return;
        }
        final String key = config.memoryKeyGenerator.generate(url);
        Bitmap cached = config.memoryCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(() -> {
            try {
                VideoPlayerManager.getInstance().waitIfPaused();
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                config.memoryCache.put(key, bitmap);
                mainHandler.post(() -> {
                    // Drops the bitmap if the view has been rebound to another URL in the
                    // meantime; the bitmap stays in the memory cache either way.
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                Logger.d("ImageLoaderClient", "load failed: " + e);
            }
        });
    }

    private Bitmap load(String url) throws Exception {
        File dir = new File(config.context.getCacheDir(), "bdvsdk_img");
        dir.mkdirs();
        File file = new File(dir, config.diskKeyGenerator.generate(url));
        // An existing file is decoded as it is; only a missing file leads to a download.
        if (!file.exists()) {
            InputStream in = config.downloader.openStream(url, null);
            if (in == null) {
                return null;
            }
            try (InputStream src = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = src.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
        // decodeFile gives null for data it cannot decode, which displayImage treats as a failed
        // load.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
