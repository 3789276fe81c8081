/*
 * Callback contract for HttpTask: onStart, onException with an error kind and its cause, and
 * onSuccess with the raw Apache response.
 */
package unnamed;

import org.apache.http.HttpResponse;

/**
 * HttpTask 的执行结果回调，在队列的工作线程上调用
 */
public abstract class LoadResult {
    public enum ErrorType {
        NO_EXCEPTION, NET_EXCEPTION, PARSE_EXCEPTION
    }

    public abstract void onStart(HttpTask req);

    public abstract void onException(HttpTask req, ErrorType type, Exception ex);

    public abstract void onSuccess(HttpTask req, HttpResponse resp);
}
