/*
 * Holds a listener that forwards request results to the owning Handler after dropping callbacks
 * whose task id differs from requestId. It sends 2101 or 2102 on success and 202 or 204 on
 * failure, chosen by whether command is 0. In this class command and requestId are only read, and
 * loading changes only through setLoading.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class ListLoadHandler extends BaseRequestHandler {

    private static final String LOG_TAG = "f";
    /**
     * Compared with each callback's task id; a mismatch means the callback is discarded.
     */
    private long requestId;
    List<HttpTask> commands = new LinkedList<>();
    private boolean loading = false;
    private RequestQueue queue;
    private int command = 0;

    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(HttpTask req, LoadResult.ErrorType type) {
            Logger.d(LOG_TAG, "onException. type=" + type.toString());
            //被新的请求抛弃
            if (requestId != req.getRequestId()) {
                return;
            }
            // Failure: command 0 sends 202 and any other value sends 204, with the ErrorType as
            // obj.
            if (command == 0) {
                handler.sendMessage(Message.obtain(handler,
                        202,
                        type));
            } else {
                handler.sendMessage(Message.obtain(handler,
                        204,
                        type));
            }
        }

        @Override
        public void onStart(HttpTask req) {

        }

        @Override
        public void onSuccess(HttpTask req) {
            Logger.d(LOG_TAG, "onSuccess.....");
            //被新的请求抛弃
            if (requestId != req.getRequestId()) {
                return;
            }
            Logger.d(LOG_TAG, "onSuccess.mCmd = " + command);
            // Success: command 0 sends 2101 and any other value sends 2102, always with
            // NO_EXCEPTION as obj.
            if (command == 0) {
                handler.sendMessage(Message.obtain(handler,
                        2101,
                        LoadResult.ErrorType.NO_EXCEPTION));
            } else {
                handler.sendMessage(Message.obtain(handler,
                        2102,
                        LoadResult.ErrorType.NO_EXCEPTION));
            }
        }
    };

    public ListLoadHandler(Context context, Handler handler) {
        super(context, handler);
        queue = RequestManager.getQueue(this.context);
    }

    public void setLoading(boolean b) {
        loading = b;
    }
}
