/*
 * Inflates a guide layout into itself and overlays the whole window by adding itself to, or
 * removing itself from, the hosting activity's decor view.
 */
package com.renmerel.zzxw.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renmerel.app.R;

public class NewUserGuideView extends RelativeLayout {

    private Context mContext;

    public NewUserGuideView(Context context) {
        super(context);
        init(context);
    }

    public NewUserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewUserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_news_guide, this);
    }

    /**
     * mContext must be an Activity or the cast throws ClassCastException. Calling this again while
     * the view already has a parent makes addView throw IllegalStateException.
     */
    public void show() {
        ((ViewGroup) ((Activity) mContext).getWindow().getDecorView()).addView(this);
    }

    /**
     * If this view is not in the decor view, removeView does nothing.
     */
    public void hide() {
        ((ViewGroup) ((Activity) mContext).getWindow().getDecorView()).removeView(this);
    }
}
