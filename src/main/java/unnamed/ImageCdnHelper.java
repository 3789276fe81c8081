/*
 * Builds image URLs and cache keys. A lazily created singleton holds a CDN domain and time offset;
 * on its CDN branch makeImageUrl packs the original URL into a query string with quality, time,
 * width, a digest and the source. As shown, isCdnEnabled returns false, so makeImageUrl returns
 * its input unchanged. computeImageKey derives a cache key from such a query string, or from the
 * whole URL otherwise.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

public class ImageCdnHelper {

    public static final String LOG_TAG = "ea";

    private String cdnDomain;
    private long cdnOffset;

    private static ImageCdnHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ImageCdnHelper getInstance() {
        if (instance == null) {
            instance = new ImageCdnHelper();
        }
        return instance;
    }

    private ImageCdnHelper() {
        refreshCdnInfo();
    }

    public boolean isCdnEnabled() {
        return false;
    }

    public String makeImageUrl(String originImageUrl, int width) {
        // Defaults quality to 100.
        return makeImageUrl(originImageUrl, width, 100);
    }

    public String makeImageUrl(String originImageUrl, int width, int quality) {
        // Width must be positive for the CDN branch; otherwise the original URL comes back as is.
        if (isCdnEnabled() && width > 0) {
            Logger.i(LOG_TAG, "in ImageCDNHelper isCdnEnable() offset= " + cdnOffset);
            Logger.i(LOG_TAG, "in ImageCDNHelper isCdnEnable() domain= " + cdnDomain);
            String encodePath = originImageUrl;
            // Seconds since boot plus cdnOffset; for example, 3600000 ms of uptime with an offset
            // of 0 gives "3600".
            String seconds = String.valueOf(SystemClock.elapsedRealtime() / 1000 + cdnOffset);
            Logger.i(LOG_TAG, "in makeImageUrl sec= " + seconds);
            // Parameters are appended beginning with "&" directly after cdnDomain.
            StringBuilder builder = new StringBuilder(cdnDomain);
            builder.append("&quality="+quality+"&sec=");
            builder.append(seconds);
            builder.append("&size=w");
            builder.append(width);
            builder.append("&di=");
            builder.append(createDigest(seconds, encodePath));
            builder.append("&src=");
            // src is the same string that went into the digest, so the digest and the source stay
            // paired.
            builder.append(encodePath);
            Logger.i(LOG_TAG, "in ImageCDNHelper sb.toString()= " + builder.toString());
            return builder.toString();
        } else {
            Logger.i(LOG_TAG, "in ImageCDNHelper !!!!!!!!!!isCdnEnable()");
            return originImageUrl;
        }
    }

    private void clearCdnInfo() {
    }

    public void refreshCdnInfo() {
        Logger.d(LOG_TAG, "in ImageCDNHelper refreshCdnInfoIfNeed()");
        clearCdnInfo();
    }

    /**
     * Digest of a fixed prefix followed by sec and then src, computed by DigestUtil.
     */
    private static String createDigest(String sec, String src) {
        Logger.d(LOG_TAG, "in ImageCDNHelper createDI sec= " + sec);
        Logger.d(LOG_TAG, "in ImageCDNHelper createDI src= " + src);
        StringBuilder sb = new StringBuilder();
        sb.append("IMAGE_CDN_SECRET");
        sb.append(sec);
        sb.append(src);
        Logger.d(LOG_TAG, "in ImageCDNHelper createDI before encode builder.toString()= " + sb.toString());
        String diStr = DigestUtil.digest(sb.toString());
        Logger.d(LOG_TAG, "in ImageCDNHelper createDI after encode diStr= " + diStr);
        return diStr;
    }

    /**
     * The key leaves out sec and di, so URLs for the same image, size and quality map to one key
     * even when they were built at different times.
     */
    public static String computeImageKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Map<String, String> params = EncodingUtil.parseParams(url);
        if (params.containsKey("quality") && params.containsKey("sec")
                && params.containsKey("size") && params.containsKey("di")
                && params.containsKey("src")) {
            // Quality "70" is left out of the key: size "w300" with source S gives
            // digest("w300"+S), while any other quality q gives digest("w300"+S+q).
            if (TextUtils.equals("70", params.get("quality"))) {
                return DigestUtil.digest(params.get("size") + params.get("src"));
            } else {
                return DigestUtil.digest(params.get("size") + params.get("src")
                        + params.get("quality"));
            }
        }
        // A URL missing any of the five parameters is hashed whole; an empty or null URL returns
        // "" above.
        return DigestUtil.digest(url);
    }

}
