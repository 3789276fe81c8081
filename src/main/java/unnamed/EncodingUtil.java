/*
 * URL-encodes strings as UTF-8 form values and reads a URL's query parameters into a map.
 */
package unnamed;

import android.net.Uri;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL 编码与查询参数解析
 */
public class EncodingUtil {
    public static String encode(String s) {
        try {
            // Null encodes as "", and spaces become "+", as in form encoding.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        // Non-hierarchical URIs such as mailto:x yield an empty map; for a repeated name only the
        // first value is kept.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
