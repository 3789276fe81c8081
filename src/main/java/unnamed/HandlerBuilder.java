/*
 * Wraps a Validatable target in a Handler on the given looper. Each message is passed to the
 * target only if the target is non-null and valid when the message is handled. Messages that
 * arrive after the target becomes invalid are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 生成绑定到 looper 的 Handler，消息只在接收方有效时转给它
 */
public class HandlerBuilder {
    private final Validatable target;
    private final Handler handler;

    public HandlerBuilder(Looper looper, Validatable target) {
        this.target = target;
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (isValid()) {
                    HandlerBuilder.this.handleMessage(msg);
                }
            }
        };
    }

    public void handleMessage(Message msg) {
        target.handleMessage(msg);
    }

    public boolean isValid() {
        return target != null && target.isValid();
    }

    public Handler getHandler() {
        return handler;
    }
}
