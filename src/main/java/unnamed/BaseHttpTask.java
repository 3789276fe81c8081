/*
 * Adapts HttpTask for subclasses: the request comes from buildRequest when the task runs, and the
 * LoadResult installed in the constructor forwards start and error events to the RequestListener.
 * A response reaches the listener's onSuccess only after parseResponse returns true.
 */
package unnamed;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 由子类拼出请求、解析应答的 HttpTask：解析成功才通知 onSuccess，解析失败由子类经 onError 通知
 */
public abstract class BaseHttpTask extends HttpTask {
    protected Context context;
    private RequestListener listener;
    private int priority;

    public BaseHttpTask(Context context, RequestListener l) {
        super(null, null);
        this.context = context;
        this.listener = l;
        // Replaces the null result passed to super, so HttpTask's callbacks go through this
        // adapter.
        result = new LoadResult() {
            @Override
            public void onStart(HttpTask req) {
                if (listener != null) {
                    listener.onStart(req);
                }
            }

            @Override
            public void onException(HttpTask req, ErrorType type, Exception ex) {
                if (listener != null) {
                    // The exception itself is dropped, and the listener learns only the error
                    // type.
                    listener.onException(req, type);
                }
            }

            @Override
            public void onSuccess(HttpTask req, HttpResponse resp) {
                if (parseResponse(resp) && listener != null) {
                    listener.onSuccess(req);
                }
            }
        };
    }

    @Override
    protected HttpUriRequest getRequest() {
        // Called on each execute, so every run gets a freshly built request.
        return buildRequest();
    }

    protected abstract HttpUriRequest buildRequest();

    public abstract boolean parseResponse(HttpResponse httpResponse);

    public RequestListener getListener() {
        return listener;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** 重新执行前丢弃上次拼好的请求 */
    public void reset() {
        request = null;
    }

    /** 分页任务按应答判断是否已到最后一页 */
    public boolean isLastPage() {
        return false;
    }
}
