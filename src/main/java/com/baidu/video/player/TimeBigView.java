/*
 * A seek overlay that shows a time value as formatted text, with an icon for the seek direction.
 * Each setText call compares the new value with the previous one. The fast-forward or rewind image
 * is only swapped when the direction changes, so repeated steps in the same direction do no extra
 * image work.
 */
package com.baidu.video.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldevo.libbdvsdk.R;

import unnamed.StringUtils;

/**
 * time show top layer
 */
public class TimeBigView extends LinearLayout {
    private ImageView imageView;
    private TextView timeText;
    private int currentValue = 0;

    private boolean forward = true;

    @SuppressWarnings("unused")
    private static final String TAG = TimeBigView.class.getSimpleName();

    public TimeBigView(Context context) {
        super(context);
        initView();
    }

    public TimeBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TimeBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_time_big_layout, this, true);
        imageView = (ImageView) findViewById(R.id.player_time_big_layout_img);
        timeText = (TextView) findViewById(R.id.player_time_big_layout_text);
    }

    /**
     * forward starts true and currentValue starts at 0, so the first move upward keeps the icon
     * from the layout. For example, 30 then 20 switches to the rewind image and sets forward
     * false, and a following 25 switches back to fast-forward. An equal value only refreshes the
     * text.
     */
    public void setText(int value) {
        timeText.setText(StringUtils.formatTime(value));
        if (currentValue != value) {
            if (currentValue < value) {
                // 快进
                if (!forward) {
                    imageView.setImageResource(R.drawable.player_time_big_ff);
                    invalidate();
                    forward = true;
                }
            } else {
                // 快退
                if (forward) {
                    imageView.setImageResource(R.drawable.player_time_big_fb);
                    invalidate();
                    forward = false;
                }
            }
        }
        currentValue = value;
    }
}
