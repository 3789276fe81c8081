/*
 * A single process-wide instance, created lazily under the class lock, that sends statistics
 * parameters and a query to ClickTracker.send with the STAT endpoint type.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 行为统计（如 action_start）：GET 到统计接口
 */
public class StatReporter {
    private static StatReporter instance;

    private StatReporter(Context context) {
    }

    public static synchronized StatReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatReporter(context);
        }
        return instance;
    }

    public void report(List<NameValuePair> params, String query) {
        ClickTracker.send(ServerConfig.UrlType.STAT, query, params);
    }
}
