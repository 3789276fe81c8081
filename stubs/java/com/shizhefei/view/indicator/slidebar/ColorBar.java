// Stand-in for the shizhefei ViewPagerIndicator ColorBar (the library is not served; the code names it slidebar.a, setWidth as d(int)).
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A solid bar of the given colour and height; as wide as the tab unless setWidth gives a width, centred on the tab. */
public class ColorBar implements ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final Gravity gravity;
    private int width;

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        paint.setColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    public ColorBar setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public void draw(Canvas canvas, float left, float right, int viewHeight) {
        float w = width > 0 ? Math.min(width, right - left) : right - left;
        float l = (left + right - w) / 2;
        float top = gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM ? viewHeight - height : (viewHeight - height) / 2f;
        canvas.drawRect(l, top, l + w, top + height, paint);
    }
}
