/*
 * Submits a ShortFeedAdvertTask for a ContentParser and reports its outcome to the owning Handler
 * as a Message whose what code depends on the command given to startRequest. Each start stamps the
 * task with the current time as its request id, and the listener compares that id with the field
 * so that replies from older tasks are dropped. The loading flag is set when a task is submitted
 * and is cleared only from outside through setLoading.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aldevo.feed.ContentParser;

import java.util.LinkedList;
import java.util.List;

public class DetailLoadHandler extends BaseRequestHandler {

    private ShortFeedAdvertTask currentRequest;
    private static final String LOG_TAG = "h";
    /**
     * Id of the latest submitted task; listener callbacks whose task carries a different id are
     * ignored.
     */
    private long requestId;
    /**
     * Holds at most the latest submitted task, because it is cleared before each add.
     */
    List<HttpTask> commands = new LinkedList<>();
    private boolean loading = false;
    private RequestQueue queue;
    /**
     * Selects the reply codes: 0 maps to 301 on success and 302 on failure, 2001 to 307/308, 2002
     * to 309/310, and any other value to 303/304.
     */
    private int command = 0;

    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(HttpTask req, LoadResult.ErrorType type) {
            Logger.d(LOG_TAG, "onException. type=" + type.toString());
            //被新的请求抛弃
            if (requestId != req.getRequestId()) {
                return;
            }
            // Failure messages carry the ErrorType as obj; for example, command 2001 with a
            // failure sends what=308.
            switch (command) {
                case 0:
                    handler.sendMessage(Message.obtain(handler,
                            302,
                            type));
                    break;
                case 2001:
                    handler.sendMessage(Message.obtain(handler,
                            308,
                            type));
                    break;
                case 2002:
                    handler.sendMessage(Message.obtain(handler,
                            310,
                            type));
                    break;
                default:
                    handler.sendMessage(Message.obtain(handler,
                            304,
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
            // Success messages always carry NO_EXCEPTION as obj, so the receiver can read obj the
            // same way in both cases.
            switch (command) {
                case 0:
                    handler.sendMessage(Message.obtain(handler,
                            301,
                            LoadResult.ErrorType.NO_EXCEPTION));
                    break;
                case 2001:
                    handler.sendMessage(Message.obtain(handler,
                            307,
                            LoadResult.ErrorType.NO_EXCEPTION));
                    break;
                case 2002:
                    handler.sendMessage(Message.obtain(handler,
                            309,
                            LoadResult.ErrorType.NO_EXCEPTION));
                    break;
                default:
                    handler.sendMessage(Message.obtain(handler,
                            303,
                            LoadResult.ErrorType.NO_EXCEPTION));
            }
        }
    };

    public DetailLoadHandler(Context context, Handler handler) {
        super(context, handler);
        queue = RequestManager.getQueue(this.context);
    }


    /**
     * Both this and startDefaultRequest forward with command 0, so they behave identically.
     */
    public boolean startRequest(ContentParser cp) {
        return startRequest(cp, 0);
    }

    public boolean startDefaultRequest(ContentParser cp) {
        return startRequest(cp, 0);
    }

    public boolean startRequest(ContentParser cp, int cmd) {
        currentRequest = new ShortFeedAdvertTask(context, listener, cp);
        currentRequest.setPriority(1);
        currentRequest.reset();
        // Set before submission so that the listener's staleness check already matches this task
        // when its callbacks arrive.
        requestId = System.currentTimeMillis();
        currentRequest.setRequestId(requestId);

        // The parser's items are cleared even when canSubmit refuses the task below.
        cp.clearItems();
        command = cmd;

        // If canSubmit refuses, loading keeps its previous value, so the result may be true from
        // an earlier submission without a new task being queued.
        if (RequestQueue.canSubmit(currentRequest)) {
            loading = true;
            queue.submit(currentRequest);
            commands.clear();
            commands.add(currentRequest);
        }

        return loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean b) {
        loading = b;
    }
}
