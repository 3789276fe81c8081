/*
 * Plain holder for the load-more footer view, which LoadMoreAdapter creates for its footer type.
 */
package com.renmerel.widgets.loadmoreadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 上拉加载更多ViewHolder
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public LoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
