// Stand-in for handmark pull-to-refresh's PullToRefreshBase (not served): holds the refreshable view, no pull gesture.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    protected T refreshableView;
    protected OnRefreshListener refreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    /**
     * The listener is only stored and nothing here calls it, whereas the library calls it when the
     * user pulls to refresh.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
    }

    /**
     * Empty here, whereas the library uses this to end the refreshing state and reset its header.
     */
    public void onRefreshComplete() {
    }
}
