/*
 * Base for request loaders; it holds the context and the caller's Handler for subclasses to use.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 发起请求并把结果以消息发给界面 Handler 的加载器基类
 */
public class BaseRequestHandler {
    protected Context context;
    protected Handler handler;

    public BaseRequestHandler(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
