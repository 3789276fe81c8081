/*
 * Turns AbsListView scroll states into pause and resume calls on VideoPlayerManager, which holds
 * image-loading threads while paused. Idle always resumes; touch scrolling and flinging pause only
 * when their own flag is set.
 */
package unnamed;

import android.widget.AbsListView;

/**
 * 按列表滚动状态暂停/恢复 VideoPlayerManager：停止滚动时恢复，拖动或惯性滑动时按开关暂停
 */
public class ScrollPlaybackController {
    private final VideoPlayerManager manager;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public ScrollPlaybackController(VideoPlayerManager manager, boolean pauseOnScroll, boolean pauseOnFling) {
        this.manager = manager;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            manager.resume();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && pauseOnFling) {
            manager.pause();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
