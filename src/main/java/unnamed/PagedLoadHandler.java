/*
 * Loads a VideoList page by page through a ChannelShortVideoTask and reports results to the owning
 * Handler. startRequest creates a new task, clears the list and requests page 0; loadMore reuses
 * that same task for page 1, so startRequest must run first. Each submission gets a fresh
 * timestamp id, and the listener drops replies whose task id no longer matches. loading is set on
 * submission and cleared only through setLoading, which lets loadMore refuse while a request is
 * running.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aldevo.feed.VideoList;

import java.util.LinkedList;
import java.util.List;

public class PagedLoadHandler extends BaseRequestHandler {

    private ChannelShortVideoTask currentRequest;
    private static final String LOG_TAG = "i";
    private long requestId;
    List<HttpTask> commands = new LinkedList<>();
    private boolean loading = false;
    private RequestQueue queue;
    private int command = 0;

    /**
     * Command 0, the first page, maps to 201 on success and 202 on failure; any other command maps
     * to 203/204.
     */
    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(HttpTask req, LoadResult.ErrorType type) {
            Logger.d(LOG_TAG, "onException. type=" + type.toString());
            //被新的请求抛弃
            if (requestId != req.getRequestId()) {
                return;
            }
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
            if (command == 0) {
                handler.sendMessage(Message.obtain(handler,
                        201,
                        LoadResult.ErrorType.NO_EXCEPTION));
            } else {
                handler.sendMessage(Message.obtain(handler,
                        203,
                        LoadResult.ErrorType.NO_EXCEPTION));
            }
        }
    };

    /**
     * Sends 205 on success and 206 with the ErrorType on failure, without the request-id check
     * that the main listener does.
     */
    private RequestListener fallbackListener = new RequestListener() {

        @Override
        public void onStart(HttpTask req) {

        }

        @Override
        public void onException(HttpTask req, LoadResult.ErrorType type) {
            handler.sendMessage(Message.obtain(handler,
                    206,
                    type));
        }

        @Override
        public void onSuccess(HttpTask req) {
            handler.sendMessage(Message.obtain(handler,
                    205,
                    LoadResult.ErrorType.NO_EXCEPTION));
        }
    };

    public PagedLoadHandler(Context context, Handler handler) {
        super(context, handler);
        queue = RequestManager.getQueue(this.context);
    }

    public boolean startRequest(VideoList vl, boolean clearEvent) {
        // Built with the application context from AppContextHolder rather than the context held by
        // this handler.
        currentRequest = new ChannelShortVideoTask(AppContextHolder.getContext(), listener, vl);
        currentRequest.setPriority(1);

        currentRequest.reset();
        requestId = System.currentTimeMillis();
        currentRequest.setRequestId(requestId);

        // The list is cleared and set to page 0 even if the task cannot be submitted.
        vl.clear();
        command = 0;

        vl.setPageIndex(command);
        // The list is stamped with the same time that serves as the request id.
        vl.setTime(requestId);
        if (RequestQueue.canSubmit(currentRequest)) {
            loading = true;
            queue.submit(currentRequest);
            commands.clear();
            commands.add(currentRequest);
        }

        return loading;
    }

    public boolean startRequest(VideoList vl) {
        return startRequest(vl, false);
    }

    public boolean loadMore(VideoList vl) {
        Logger.d(LOG_TAG, "loadMore");
        // Returns true without submitting while a request is still running.
        if (loading) {
            return loading;
        }

        // Every loadMore call sets page index 1 on the list.
        command = 1;
        vl.setPageIndex(command);
        requestId = System.currentTimeMillis();
        // Needs the task created by startRequest; without an earlier startRequest, currentRequest
        // is null and this call throws a NullPointerException.
        currentRequest.reset();
        currentRequest.setRequestId(requestId);
        if (RequestQueue.canSubmit(currentRequest)) {
            // When the task reports its last page, nothing is submitted and false is returned,
            // since loading was checked to be false above.
            if (currentRequest.isLastPage()) {
                return loading;
            }
            loading = true;
            queue.submit(currentRequest);
            commands.clear();
            commands.add(currentRequest);
        }

        return loading;
    }

    public void setLoading(boolean b) {
        loading = b;
    }
}
