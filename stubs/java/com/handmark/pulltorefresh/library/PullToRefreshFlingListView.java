// Stand-in for the pull-to-refresh library's PullToRefreshFlingListView (not served).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullToRefreshFlingListView extends PullToRefreshBase<FlingListView> {
    public PullToRefreshFlingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FlingListView createRefreshableView(Context context, AttributeSet attrs) {
        return new FlingListView(context, null);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }
}
