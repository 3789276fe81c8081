/*
 * Base for scheduled queue tasks: each carries its run time in epoch milliseconds and a prepared
 * flag, which RequestQueue.canEnqueue requires. Subclasses supply execute.
 */
package unnamed;

/**
 * 队列任务：prepare 之后才能入队，time 为计划执行的时间（毫秒），早于当前时间则立即执行
 */
public abstract class RequestTask {
    private int mode;
    private long time;
    private boolean prepared;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void prepare() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public abstract void execute();
}
