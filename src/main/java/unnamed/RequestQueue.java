/*
 * Runs both kinds of network task on one scheduled pool of three daemon threads. RequestTask runs
 * wait until their scheduled time, while HttpTask runs start as soon as a thread is free. The can*
 * checks are gates that callers apply before handing a task over.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 两套网络任务共用的队列：enqueue 按任务的 time 排期执行，submit 立即执行
 */
public class RequestQueue {
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(3, r -> {
        Thread t = new Thread(r, "bdvsdk-request");
        t.setDaemon(true);
        return t;
    });

    public static boolean canEnqueue(RequestTask task) {
        return task != null && task.isPrepared();
    }

    public void enqueue(final RequestTask task) {
        // A time already past gives a negative gap, which is clamped to 0; for example, time = now
        // - 500 runs at once.
        long delay = Math.max(0, task.getTime() - System.currentTimeMillis());
        executor.schedule(task::execute, delay, TimeUnit.MILLISECONDS);
    }

    public static boolean canSubmit(HttpTask task) {
        return task != null;
    }

    public void submit(final HttpTask task) {
        executor.execute(task::execute);
    }
}
