/*
 * Reads a string through the app context holder from the SDK's private preferences file; an absent
 * key gives the empty string.
 */
package unnamed;

import android.content.Context;

/**
 * SDK 偏好文件 bdvsdk_sharedpref 中的字符串值，没有时为 ""
 */
public class PrefStore {
    public static String getString(String key) {
        return AppContextHolder.getContext().getSharedPreferences("bdvsdk_sharedpref", Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
