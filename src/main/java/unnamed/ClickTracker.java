/*
 * Sends click and page-show statistics as fire-and-forget GET requests. Each method builds a query
 * string and a parameter list. send appends the parameters to the click URL plus the query and
 * submits an HttpTask whose QUIET result only logs failures.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 点击与展现统计：GET 到点击统计接口，参数为查询串加上调用方给的参数
 */
public class ClickTracker {
    private static ClickTracker instance;

    /**
     * Shared by all statistics requests; success is ignored and failures are only logged.
     */
    static final LoadResult QUIET = new LoadResult() {
        @Override
        public void onStart(HttpTask req) {
        }

        @Override
        public void onException(HttpTask req, ErrorType type, Exception ex) {
            Logger.d("ClickTracker", "send failed: " + type);
        }

        @Override
        public void onSuccess(HttpTask req, HttpResponse resp) {
        }
    };

    private ClickTracker(Context context) {
    }

    public static synchronized ClickTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ClickTracker(context);
        }
        return instance;
    }

    static void send(ServerConfig.UrlType type, String query, List<NameValuePair> params) {
        // Because query contains "?", composeUrl joins with "&"; e.g. query "?click_type=nsclick"
        // and nsclick_p=x give the CLICK base followed by ?click_type=nsclick&nsclick_p=x.
        String url = HttpTask.composeUrl(ServerConfig.getUrl(type) + query, params);
        RequestManager.getQueue(null).submit(new HttpTask(new HttpGet(url), QUIET));
    }

    public void logPageShow(List<NameValuePair> params, String query) {
        send(ServerConfig.UrlType.CLICK, query, params);
    }

    public void logNsClick(String nsClick) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("nsclick_p", nsClick));
        send(ServerConfig.UrlType.CLICK, "?click_type=nsclick", params);
    }

    public void logItemClick(List<NameValuePair> params, String nsClickValue) {
        // Copies the caller's list so that adding nsclick_v leaves it unchanged.
        List<NameValuePair> all = new ArrayList<>(params);
        all.add(new BasicNameValuePair("nsclick_v", nsClickValue));
        send(ServerConfig.UrlType.CLICK, "?click_type=item", all);
    }
}
