/*
 * Wraps another RecyclerView adapter and appends one extra footer row after its items, used as a
 * load-more indicator. Positions below the inner item count are created and bound by the inner
 * adapter, and the position past them gets the shared load-more view. Binding a position near the
 * end asks the listener to load more while it reports more data. Binding the footer asks the
 * listener to show a loading, network error or no-data state. Attaching to a RecyclerView makes
 * the footer span a full row in grid and staggered layouts.
 */
package com.renmerel.widgets.loadmoreadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 *  上拉加载更多适配器,通过装饰的方式为原有adapter设置footer
 */

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "a";

    /**
     * 如果需要添加头或者底，这里就需要声明值类型，固定为 100000 和 110000 和 120000,。接着对类型进行各种判断即可
     */
    public static final int TYPE_HEADER  = 100000; // 顶部
    public static final int TYPE_FOOTER  = 110000; // 底部
    /**
     * getItemViewType returns this for the footer position, and onCreateViewHolder routes this
     * type to the load-more view. An inner adapter type with the same value would therefore get
     * the footer holder instead.
     */
    public static final int LOAD_MORE_TYPE = 120000;// 显示LoadMore的type

    // 预先加载数量，默认1：绑定到footer时加载
    private int preLoadCount = 1;

    // 触发预加载的最小位置
    private int minPosition = 2;


    // 这里的原有Adapter，就是我们需要装饰的目标Adapter
    private RecyclerView.Adapter innerAdapter;

    // 上拉加载更多的View
    private View loadMoreView;

    // itemView attach/detach from window 监听
    private ViewAttachListener viewAttachListener;

    // 上拉加载更多回调
    private LoadMoreListener loadMoreListener;

    //架构注释：会在RecyclerView.onCreateViewHolder中调用该方法，来显示布局类型
    @Override
    public int getItemViewType(int position) {

        // Any position equal to or past the inner count is the footer: with 10 inner items the
        // footer sits at position 10. Every other position keeps the inner adapter's type.
        if (isLoadMorePosition(position)) {
            return LOAD_MORE_TYPE;
        }
        return innerAdapter.getItemViewType(position);
    }

    public LoadMoreAdapter(RecyclerView.Adapter innerAdapter, View loadMoreView) {

        this.innerAdapter = innerAdapter;
        this.loadMoreView = loadMoreView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == LOAD_MORE_TYPE) {
            // loadMoreView
            if (loadMoreView != null) {
                viewHolder = new LoadMoreViewHolder(loadMoreView);
            } else {
                Log.e(TAG, "LoadMore adapter must be set load more view");
            }
        } else {
            // All other types are created by the inner adapter, so it only receives types it
            // reported itself.
            viewHolder = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The preload check runs before the footer/item split, so an ordinary item near the end
        // can also trigger loadMore. No loading flag is kept here, so loadMore is called on every
        // qualifying bind while the listener reports more data.
        if (shouldPreLoad(position)) {
            if (hasMoreData()) {
                requestLoadMore();
            } else {
                Log.i(TAG, "no more data, not start request data");
            }
        }
        // The footer state comes only from the listener: more data shows loading, and otherwise a
        // network error takes precedence over no data. Without a listener no state is shown.
        if (isLoadMorePosition(position)) {
            /**
             * if there is more data then show loading view
             * else show load failed or show no more view
             */
            if (this.hasMoreData()) {
                if (loadMoreListener != null) {
                    loadMoreListener.showState(LoadMoreListener.STATE_LOADING);
                }
            } else {
                if (isNetworkError()) {
                    if (loadMoreListener != null) {
                        loadMoreListener.showState(LoadMoreListener.STATE_NET_ERROR);
                    }
                } else {
                    if (loadMoreListener != null) {
                        loadMoreListener.showState(LoadMoreListener.STATE_NO_DATA);
                    }
                }
            }
        } else {
            try {
                innerAdapter.onBindViewHolder(holder, position);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.loadMore();
        }
    }

    /**
     * 与RecyclerView进行绑定
     *
     * @param recyclerView 绑定的RecyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        // In grid layouts the footer takes the full span count, for example 3 of 3 columns. Other
        // positions keep the lookup installed before, or 1 span each if there was none.
        LoadMoreUtils.bindSpanSize(innerAdapter, recyclerView, new LoadMoreUtils.SpanSizeCallback() {
            @Override
            public int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {

                if (isLoadMorePosition(position)) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        if (innerAdapter != null) {
            innerAdapter.onViewAttachedToWindow(holder);
        }

        // 如果是上拉加载更多的item
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            LoadMoreUtils.setFullSpan(holder);
        }

        if (viewAttachListener != null) {
            viewAttachListener.onViewAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

        if (innerAdapter != null) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }

        if (viewAttachListener != null) {
            viewAttachListener.onViewDetached(holder);
        }
    }

    /**
     * This is one more than the inner count for the footer, which is present even when the inner
     * adapter is empty; position 0 is then the footer.
     */
    @Override
    public int getItemCount() {
        // +1 : Footer
        return innerAdapter.getItemCount() + 1;
    }

    /**
     * 设置提前预加载的个数
     *
     * @param preLoadCount 提前预加载的个数
     * @return 当前适配器
     */
    public LoadMoreAdapter setPreLoadCount(int preLoadCount) {
        // Larger counts start loading earlier: with 10 inner items (count 11) and a value of 3,
        // binding position 8, 9 or 10 triggers a request, still subject to minPosition.
        this.preLoadCount = preLoadCount;
        return this;
    }

    // 设置刷新最小的条目
    public LoadMoreAdapter setMinPosition(int position) {
        // Negative positions are ignored and the previous value is kept.
        if (position < 0) {
            return this;
        }
        this.minPosition = position;
        return this;
    }

    /**
     * 是否还有更多数据
     */
    private boolean hasMoreData() {
        return loadMoreListener != null && loadMoreListener.hasMoreData();
    }

    /**
     * 网络失败后不能继续加载更多
     */
    private boolean isNetworkError() {
        return loadMoreListener != null && loadMoreListener.isNetworkError();
    }

    // 是否是footview
    private boolean isLoadMorePosition(int pos) {
        return pos >= 0 && pos >= innerAdapter.getItemCount();
    }

    // 是否预加载
    private boolean shouldPreLoad(int position) {
        // Both conditions must hold. With the defaults (minPosition 2, preLoadCount 1) and 10
        // inner items, only the footer at 10 qualifies. With 2 inner items the footer at 2 is not
        // above minPosition, so such short lists never request more while binding.
        return position > minPosition && position >= getItemCount() - preLoadCount;
    }

    // 添加上拉加载更多监听事件
    public LoadMoreAdapter setLoadMoreListener(LoadMoreListener listener) {
        // A null listener leaves the current one in place, so this setter cannot clear the
        // listener.
        if (listener != null) {
            this.loadMoreListener = listener;
        }
        return this;
    }

    public void setViewAttachListener(ViewAttachListener attachListener){
        this.viewAttachListener = attachListener;
    }

    // 监听ItemView Attach/Detached
    public interface ViewAttachListener{
        void onViewAttached(RecyclerView.ViewHolder holder);
        void onViewDetached(RecyclerView.ViewHolder holder);
    }

    // 上拉加载更多监听事件
    public interface LoadMoreListener {

        // 加载中
        int STATE_LOADING    = 1;
        // 没有更多数据
        int STATE_NO_DATA    = 2;
        // 加载失败
        int STATE_NET_ERROR = 3;

        void loadMore();

        void showState(int state);

        boolean hasMoreData();

        boolean isNetworkError();
    }
}
