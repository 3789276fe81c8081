/*
 * A tab-indicator transition listener that styles a tab's title as the indicator moves. It picks
 * the colour from a ColorGradient indexed by selection percent and interpolates the text size
 * between two sizes, given in sp or in pixels from dimension resources. The setters fill state
 * fields that onTransition reads on every call and return this for chaining. Size styling stays
 * off until both sizes are positive.
 */
package com.renmerel.zzxw.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.utils.ColorGradient;
import com.shizhefei.view.indicator.Indicator;

/**
 * Indicator 颜色渐变的接口实现
 */
public class PlainTabTitleStyle implements Indicator.OnTransitionListener {

    private ColorGradient colorEvaluator;
    /**
     * The -1 defaults keep size interpolation disabled until a size range is set.
     */
    private float startSize = -1;
    private float endSize = -1;
    private float sizeDelta = -1;
    private boolean usePixelSize = false;

    public PlainTabTitleStyle() {
    }

    /**
     * @param startSize  单位sp
     * @param endSize    单位sp
     */
    public PlainTabTitleStyle(float startSize, float endSize, int startColor, int endColor) {
        setColorRange(startColor, endColor);
        setSizeRange(startSize, endSize);
    }

    /**
     * 单位为sp
     */
    public final PlainTabTitleStyle setSizeRange(float startSize, float endSize) {
        this.usePixelSize = false;
        this.startSize = startSize;
        this.endSize = endSize;
        // Stored as start minus end because onTransition grows from endSize; start 18 and end 14
        // give a delta of 4.
        this.sizeDelta = startSize - endSize;
        return this;
    }

    public final PlainTabTitleStyle setColorAndSizeRes(Context context, int startColorId, int endColorId, int startSizeId, int endSizeId) {
        setColorRes(context, startColorId, endColorId);
        setSizeRes(context, startSizeId, endSizeId);
        return this;
    }

    public final PlainTabTitleStyle setColorRes(Context context, int startColorId, int endColorId) {
        Resources resources = context.getResources();
        setColorRange(resources.getColor(startColorId), resources.getColor(endColorId));
        return this;
    }

    public final PlainTabTitleStyle setSizeRes(Context context, int startSizeId, int endSizeId) {
        Resources resources = context.getResources();
        setSizeRange(resources.getDimensionPixelSize(startSizeId), resources.getDimensionPixelSize(endSizeId));
        // This must follow setSizeRange, which resets the flag to false. The resource values are
        // already pixels, so onTransition applies them with COMPLEX_UNIT_PX.
        this.usePixelSize = true;
        return this;
    }

    /**
     * @param startColor 起始color
     * @param endColor   结束color
     */
    public final PlainTabTitleStyle setColorRange(int startColor, int endColor) {
        // End colour first, start colour second, range 100, matching the percent scaling in onTransition().
        colorEvaluator = new ColorGradient(endColor, startColor, 100);
        return this;
    }

    public TextView findTitleView(View tabLayout, int position) {
        // The tab view itself must be the TextView, or the cast throws ClassCastException;
        // position is not used.
        TextView textView = (TextView) tabLayout;
        return textView;
    }

    @Override
    public void onTransition(View tabLayout, int position, float selectPercent) {
        TextView title = findTitleView(tabLayout, position);
        if (colorEvaluator != null) {
            // selectPercent is scaled to 0..100 and truncated, so 0.557 gives step 55.
            title.setTextColor(colorEvaluator.getColor((int) (selectPercent * 100)));
        }
        if (endSize > 0 && startSize > 0) {
            if (usePixelSize) {
                // Size runs from endSize at percent 0 to startSize at 1; with 18 and 14, a percent
                // of 0.5 gives 16.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, endSize + sizeDelta * selectPercent);
            } else {
                title.setTextSize(endSize + sizeDelta * selectPercent);
                // Bold applies only when the percent is exactly 1.0; in pixel mode the typeface is
                // never changed.
                if (selectPercent == 1.0f) {
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

}
