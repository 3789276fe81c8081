/*
 * A transition listener for tabs whose view is a RelativeLayout holding a TextView with id
 * tv_title. As selection moves, it recolours that title from a ColorGradient and interpolates its
 * size between two values in sp or pixels. Configuration goes through chained setters into fields
 * that onTransition reads on every call. A tab without that child is skipped, and size changes
 * need both sizes above zero.
 */
package com.renmerel.zzxw.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.app.R;
import com.shizhefei.view.utils.ColorGradient;
import com.shizhefei.view.indicator.Indicator;

public class RelativeTabTitleStyle implements Indicator.OnTransitionListener {

    private ColorGradient colorEvaluator;
    private float startSize = -1;//开始的大小
    private float endSize = -1;//结束的大小
    /**
     * Holds start minus end; it stays -1 until a range is set, and onTransition ignores it until
     * then because both sizes are also -1.
     */
    private float sizeDelta = -1;
    private boolean usePixelSize = false;

    public RelativeTabTitleStyle() {
    }

    public RelativeTabTitleStyle(float startSize, float endSize, int startColor, int endColor) {
        setColorRange(startColor, endColor);
        setSizeRange(startSize, endSize);
    }

    public final RelativeTabTitleStyle setSizeRange(float startSize, float endSize) {
        this.usePixelSize = false;
        this.startSize = startSize;
        this.endSize = endSize;
        // With start 20 and end 15, the delta is 5, so the size climbs from 15 toward 20 as the
        // tab becomes selected.
        this.sizeDelta = startSize - endSize;
        return this;
    }

    public final RelativeTabTitleStyle setColorAndSizeRes(Context context, int startColorId, int endColorId, int startSizeId, int endSizeId) {
        setColorRes(context, startColorId, endColorId);
        setSizeRes(context, startSizeId, endSizeId);
        return this;
    }

    public final RelativeTabTitleStyle setColorRes(Context context, int startColorId, int endColorId) {
        Resources resources = context.getResources();
        setColorRange(resources.getColor(startColorId), resources.getColor(endColorId));
        return this;
    }

    public final RelativeTabTitleStyle setSizeRes(Context context, int startSizeId, int endSizeId) {
        Resources resources = context.getResources();
        setSizeRange(resources.getDimensionPixelSize(startSizeId), resources.getDimensionPixelSize(endSizeId));
        // Set after setSizeRange, which has just reset the flag, because getDimensionPixelSize
        // returns pixels rather than sp.
        this.usePixelSize = true;
        return this;
    }

    /**
     * @param startColor 起始color
     * @param endColor   结束color
     */
    public final RelativeTabTitleStyle setColorRange(int startColor, int endColor) {
        // The colours are passed end first and start second, with 100 steps, to match the percent
        // scaling in onTransition.
        colorEvaluator = new ColorGradient(endColor, startColor, 100);
        return this;
    }

    public TextView findTitleView(View tabLayout, int position) {
        // The cast throws ClassCastException if the tab root is not a RelativeLayout; position is
        // ignored.
        RelativeLayout layout = (RelativeLayout) tabLayout;
        TextView title = layout.findViewById(R.id.tv_title);
        return title;
    }

    @Override
    public void onTransition(View tabLayout, int position, float selectPercent) {
        TextView title = findTitleView(tabLayout, position);
        // When the layout has no tv_title child, the tab is left unstyled instead of failing.
        if (title == null) {
            return;
        }
        if (colorEvaluator != null) {
            // The gradient step is selectPercent times 100, truncated to an int; 0.999 gives 99
            // and only exactly 1.0 reaches 100.
            title.setTextColor(colorEvaluator.getColor((int) (selectPercent * 100)));
        }
        if (endSize > 0 && startSize > 0) {
            if (usePixelSize) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, endSize + sizeDelta * selectPercent);
            } else {
                // The default setTextSize unit is sp; a percent of 0.4 between end 15 and start 20
                // gives 17.
                title.setTextSize(endSize + sizeDelta * selectPercent);

                // The exact float comparison means only a fully selected tab turns bold; every
                // partial state resets it to normal.
                if (selectPercent == 1.0f) {
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

}
