/*
 * Helpers that give the load-more footer a full row. For GridLayoutManager this is done by
 * wrapping the span lookup. For StaggeredGridLayoutManager it is done by marking the footer's
 * layout params full-span.
 */
package com.renmerel.widgets.loadmoreadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * 上拉加载更多工具类
 */
public class LoadMoreUtils {

    public static void bindSpanSize(final RecyclerView.Adapter innerAdapter, RecyclerView recyclerView, final SpanSizeCallback spanSizeCallback) {

        // 通知内部适配器RecyclerView绑定
        innerAdapter.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager处理
        if (layoutManager instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The existing lookup is captured before it is replaced so the callback can delegate
            // to it. Because the inner adapter was notified of the attach first, a lookup it
            // installs there is the one captured.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeCallback.resolveSpanSize(gridLayoutManager, spanSizeLookup, position);
                }
            });

            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }

    }

    public interface SpanSizeCallback {

        int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered layout params are changed; under other layout managers the holder is left
        // as it is.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            slp.setFullSpan(true);
        }

    }
}
