/*
 * Returns a device identifier by trying an in-memory copy first, then DeviceIdUtil, then a value
 * kept in SharedPreferences. A non-empty value from DeviceIdUtil is stored both in the static
 * field and in preferences, so later calls and later process starts can fall back to it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 向外部提供CUID读取的工具类
 *
 */
public class CuidManager {

    /**
     * 内存缓存的cuid
     */
    private static String cachedCuid = "";

    /**
     * 获取cuid，取不到时使用本地缓存的值
     */
    public static String getCuid(Context context) {
        // Once cachedCuid is non-empty, every later call returns it without touching DeviceIdUtil
        // or preferences.
        if(!TextUtils.isEmpty(cachedCuid)) {
            return cachedCuid;
        }
        String cuid = null;
        if(TextUtils.isEmpty(cuid)) {
            // Any Throwable, errors included, is logged and turned into an empty string, so the
            // preference fallback below runs instead.
            try {
                cuid = DeviceIdUtil.getCuid(context);
            } catch(Throwable e) {
                Logger.d("BDVSDK", "getEmid error:" + e.getMessage());
                cuid = "";
            }
        }
        if(TextUtils.isEmpty(cuid)) {
            Logger.e("MtjUtils getCuid is empty, mtj 发生bug,使用缓存的");
            // The stored copy is used only when the live lookup gives nothing; if it is empty too,
            // that empty value is returned and the memory cache stays empty, so the next call
            // tries again.
            cuid = loadCachedCuid();
            if(TextUtils.isEmpty(cuid)) {
                Logger.e("MtjUtils getCuid mtj 缓存也为空，无解");
            } else {
                cachedCuid = cuid;
            }
        } else {
            cachedCuid = cuid;
            // commit writes synchronously on the calling thread before the value is returned.
            saveCachedCuid(cachedCuid);
        }
        return cuid;
    }

    /**
     * The value passed to EncodingUtil.encode may be empty when neither lookup found an id.
     */
    public static String getEncodedCuid(Context context) {
        String cuid = getCuid(context);
        return EncodingUtil.encode(cuid);
    }

    private static String loadCachedCuid() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("bdvsdk_sharedpref_mtj",
                Context.MODE_PRIVATE);
        return sp.getString("bdvsdk_mtj_cuid", "");
    }

    private static void saveCachedCuid(String cuid) {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("bdvsdk_sharedpref_mtj",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("bdvsdk_mtj_cuid", cuid);
        e.commit();
    }
}
