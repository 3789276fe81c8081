/*
 * Listener for HttpTask progress. Its onError adapts a parse-stage error into the three-kind
 * onException by matching the constant name, and drops the exception.
 */
package unnamed;

/**
 * BaseHttpTask 的监听器。任务解析失败时调用 onError，转成同名的 LoadResult.ErrorType 交给 onException
 */
public abstract class RequestListener {
    public abstract void onStart(HttpTask req);

    public abstract void onSuccess(HttpTask req);

    public abstract void onException(HttpTask req, LoadResult.ErrorType type);

    public void onError(HttpTask req, TaskStatus.ErrorType type, Exception e) {
        onException(req, LoadResult.ErrorType.valueOf(type.name()));
    }
}
