/*
 * Builds a horizontal ProgressBar whose look is set at runtime from a tinted progress drawable
 * clipped over a background.
 */
package com.fenneLin.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.fenneLin.utils.DeviceUtils2;

/**
 * Horizontal page-load bar whose colours follow the skin.
 */
public class SkinProgressBar extends ProgressBar {
    public SkinProgressBar(Context context, AttributeSet attrs) {
        // Passing progressBarStyleHorizontal as the default style makes the bar horizontal unless
        // the layout gives its own style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** The bar: progress tinted with color, clipped to the progress, over background. */
    public void setProgressDrawableEx(Drawable progress, int color, Drawable background) {
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background,
                new ClipDrawable(DeviceUtils2.getDrawable(progress, color), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        // ProgressBar finds its layers by these two ids; it sets the ClipDrawable's level, which
        // shows that share of the width from the left.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setProgressDrawable(layers);
    }
}
