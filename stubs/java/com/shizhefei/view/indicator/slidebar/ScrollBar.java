// Stand-in for the shizhefei ViewPagerIndicator ScrollBar (the library is not served): the bar drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {
    enum Gravity {
        TOP, BOTTOM, CENTENT
    }

    /** Draws the bar for a tab spanning left..right (fractional while the pager scrolls) in a strip of the given height. */
    void draw(Canvas canvas, float left, float right, int height);
}
