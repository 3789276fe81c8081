/*
 * Downloads ad resources into a cache subdirectory, one file per URL named by its MD5 hex digest.
 * cache returns early for empty, non-http or already-present URLs. Otherwise it submits a GET
 * HttpTask to the request queue and writes the response entity to the file when the request
 * succeeds.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 预取广告图片与落地页到 cache/bdvsdk_ad，文件名为 URL 的 MD5，已缓存的不再取
 */
public class AdCache {
    private static AdCache instance;
    private final File dir;

    private AdCache(Context context) {
        dir = new File(context.getCacheDir(), "bdvsdk_ad");
        dir.mkdirs();
    }

    public static synchronized AdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdCache(context.getApplicationContext());
        }
        return instance;
    }

    public void cache(String url) {
        // The prefix test also admits https URLs.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        final File file = new File(dir, DigestUtil.digest(url));
        if (file.exists()) {
            return;
        }
        RequestManager.getQueue(null).submit(new HttpTask(new HttpGet(url), new LoadResult() {
            @Override
            public void onStart(HttpTask req) {
            }

            @Override
            public void onException(HttpTask req, ErrorType type, Exception ex) {
                Logger.d("AdCache", "cache failed: " + type);
            }

            @Override
            public void onSuccess(HttpTask req, HttpResponse resp) {
                // Opening the stream creates the file, so a failed write deletes it; otherwise the
                // exists check would treat a partial file as cached.
                try (OutputStream out = new FileOutputStream(file)) {
                    resp.getEntity().writeTo(out);
                } catch (Exception e) {
                    file.delete();
                }
            }
        }));
    }
}
