package com.renmerel.widgets;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Every item gets spacing on its left, right and bottom. Only the first item in a list also gets
 * top spacing; in a grid the right spacing is dropped, and the left one in the first column.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    int spacing;

    public SpacingItemDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so top stays 0 unless it is set below.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)){
            //第一个item需要加上顶部间隔
            if(parent.getChildAdapterPosition(view) == 0){
                // In a vertical list, later items sit under the previous item's bottom spacing.
                // With spacing 8, each gap between items is 8, not 16.
                outRect.top = spacing;
            }

        }else if(layoutManager instanceof GridLayoutManager){
            //移除右边的边距
            outRect.right = 0;
            int column = ((GridLayoutManager) layoutManager).getSpanCount();

            if((parent.getChildLayoutPosition(view) % column) == 0){
                //移除左边的边距
                outRect.left = 0;
            }

        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            //移除右边的边距
            outRect.right = 0;
            int column = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();

            if((parent.getChildLayoutPosition(view) % column) == 0){
                //移除左边的边距
                outRect.left = 0;
            }
        }
    }
}
