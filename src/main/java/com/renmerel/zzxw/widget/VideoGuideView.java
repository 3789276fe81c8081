/*
 * Inflates a video guide layout into itself and paints the whole view with the
 * color_transparent_50 resource, behind the inflated children.
 */
package com.renmerel.zzxw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renmerel.app.R;

public class VideoGuideView extends RelativeLayout {

    public VideoGuideView(Context context) {
        super(context);
        init(context);
    }

    public VideoGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_guide, this);
        setBackgroundColor(getContext().getResources().getColor(R.color.color_transparent_50));
    }
}
