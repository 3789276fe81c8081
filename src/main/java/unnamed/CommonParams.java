/*
 * Builds the parameters sent with ad requests: the encoded cuid, a fixed SDK version string and
 * the configured terminal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 每个广告请求都带的公共参数
 */
public class CommonParams {
    public static List<NameValuePair> getParams() {
        // A new list on each call, so callers may append to it.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cuid", CuidManager.getEncodedCuid(AppContextHolder.getContext())));
        params.add(new BasicNameValuePair("version", "1.8.48"));
        params.add(new BasicNameValuePair("terminal", ApiConfig.terminal));
        return params;
    }
}
