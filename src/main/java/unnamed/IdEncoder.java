/*
 * Turns a device id into URL-safe Base64 with no line breaks; a null id becomes the empty string.
 */
package unnamed;

import android.util.Base64;

/**
 * 上报设备标识前的编码：URL 安全的 Base64
 */
public class IdEncoder {
    public static String encode(String id) {
        if (id == null) {
            return "";
        }
        return Base64.encodeToString(id.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
