/*
 * Creates one RequestQueue lazily under the class lock and returns that same queue on every later
 * call.
 */
package unnamed;

import android.content.Context;

/**
 * 进程内唯一的请求队列
 */
public class RequestManager {
    private static RequestQueue queue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
