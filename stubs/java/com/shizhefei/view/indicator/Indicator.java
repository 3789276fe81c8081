// Stand-in for the shizhefei ViewPagerIndicator Indicator (the library is not served; the code names it indicator.c, the listeners c.d and c.e).
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {
    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Told for each tab how selected it is: 1 selected, 0 not, between while the pager scrolls. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
