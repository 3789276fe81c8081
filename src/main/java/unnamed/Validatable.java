package unnamed;

import android.os.Message;

/**
 * HandlerBuilder 的消息接收方：isValid 为 false 时消息被丢弃
 */
public interface Validatable {
    boolean isValid();

    void handleMessage(Message msg);
}
