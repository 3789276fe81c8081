/*
 * Shared pause gate on the instance monitor: pause sets a flag, waitIfPaused blocks its callers
 * while the flag is set, and resume clears it and wakes every waiter.
 */
package unnamed;

/**
 * 列表快速滑动时暂停、停下后恢复列表的后台加载（缩略图），加载线程在 waitIfPaused 处等待
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager instance = new VideoPlayerManager();
    private boolean paused;

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    synchronized void waitIfPaused() throws InterruptedException {
        while (paused) {
            wait();
        }
    }
}
