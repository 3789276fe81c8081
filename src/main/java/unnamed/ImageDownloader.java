/*
 * Opens a stream for an image address after passing it through HttpTask.mapUrl. Any non-200 reply
 * or thrown error yields null, so callers test for null instead of catching.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 打开图片地址的输入流（HttpURLConnection），失败时返回 null
 */
public class ImageDownloader {
    protected final Context context;

    public ImageDownloader(Context context) {
        this.context = context;
    }

    protected InputStream openStream(String imageUri, Object extra) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpTask.mapUrl(imageUri)).openConnection();
            // Ten-second connect and read limits keep a stalled host from holding a loader thread
            // without end.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            return conn.getResponseCode() == 200 ? conn.getInputStream() : null;
        } catch (Exception e) {
            Logger.d("ImageDownloader", "open failed: " + e);
            return null;
        }
    }
}
