// Stand-in for the shizhefei ViewPagerIndicator FixedIndicatorView (the library is not served): a row of tabs sharing the width.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab row: tab views come from the adapter, a tap selects the tab's page, the selected tab is marked selected
 * (so state-list drawables show it), the transition listener is told each tab's selection and the scroll bar is
 * drawn under the selected tab, following the pager while it scrolls.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private OnItemSelectedListener itemSelectedListener;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    /** Tabs share the width; false inside a ScrollIndicatorView, where tabs keep their own width. */
    boolean fill = true;
    ViewPager viewPager;
    int selected = -1;
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        updateTabs();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    /** Rebuilds the tabs from the adapter, handing each its old view to reuse. */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, this);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position, false);
                }
                select(position);
            });
            addView(tab, fill ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selected = -1;
    }

    void select(int position) {
        int pre = selected;
        selected = position;
        scrollPosition = position;
        scrollOffset = 0;
        updateTabs();
        if (pre != position && position >= 0 && position < getChildCount()) {
            if (getParent() instanceof ScrollIndicatorView) {
                ((ScrollIndicatorView) getParent()).scrollToTab(getChildAt(position));
            }
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(getChildAt(position), position, pre);
            }
        }
    }

    void onPageScrolled(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selected);
            if (transitionListener != null) {
                float percent = i == scrollPosition ? 1 - scrollOffset : i == scrollPosition + 1 ? scrollOffset : 0;
                transitionListener.onTransition(tab, i, percent);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition < 0 || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        View next = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : tab;
        float left = tab.getLeft() + (next.getLeft() - tab.getLeft()) * scrollOffset;
        float right = tab.getRight() + (next.getRight() - tab.getRight()) * scrollOffset;
        scrollBar.draw(canvas, left, right, getHeight());
    }
}
