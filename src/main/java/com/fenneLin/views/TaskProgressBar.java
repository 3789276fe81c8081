/*
 * Draws a round coin with a white arc for progress and a collapsible tip panel beside it, all
 * built in code. The ring's onDraw reads the shared fields coinColor, progress and coinText, so
 * each setter stores a value and then redraws the ring. The panel is opened and closed by
 * tryProgressBarExpand, which can also post a delayed close. Clicks on the ring and on the panel
 * go to the ExpandClickListener when one is set.
 */
package com.fenneLin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneLin.utils.DeviceUtils2;

/**
 * The reading task's floating bar: a coin ring filling with the progress (0-360) with a text inside, and a tip panel
 * (title, description) that expands beside it. Hidden until show().
 */
public class TaskProgressBar extends LinearLayout {
    /** Coin colours of the modes 0 plain, 1 coin task, 2 reward count, 3 failed, 4 done. */
    private static final int[] COIN_COLORS = {0xff9e9e9e, 0xffffb300, 0xffff7043, 0xffe53935, 0xff43a047};
    /** Tip panel colours of the backgrounds 0 normal, 1 reward, 2 done. */
    private static final int[] PANEL_COLORS = {0xcc333333, 0xccd84315, 0xcc2e7d32};

    public interface ExpandClickListener {
        void onClick();

        void onTipClick();
    }

    /**
     * volatile because setProgress may run off the UI thread while onDraw reads the value on it.
     */
    private volatile float progress;
    private int coinColor = COIN_COLORS[0];
    private String coinText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout tips;
    private final TextView tipTitle, tipDesc;
    private ExpandClickListener listener;
    /**
     * A single shared Runnable, so removeCallbacks in tryProgressBarExpand can cancel a pending
     * auto-close.
     */
    private final Runnable collapse = new Runnable() {
        @Override
        public void run() {
            tips.setVisibility(GONE);
        }
    };
    private final View ring;

    public TaskProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DeviceUtils2.dip2px(44);
        ring = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The oval is inset by the stroke width on every side so the arc's stroke stays
                // inside the view.
                float stroke = DeviceUtils2.dip2px(4);
                RectF r = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(coinColor);
                canvas.drawOval(r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(0xffffffff);
                // Starts at -90 (twelve o'clock) and sweeps progress degrees clockwise: 90 fills a
                // quarter, 360 the whole ring; the text below keeps this white colour.
                canvas.drawArc(r, -90, progress, false, paint);
                if (coinText != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(DeviceUtils2.dip2px(13));
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Moves the baseline by half of ascent+descent so the text sits centred;
                    // ascent is negative, e.g. ascent -12 and descent 3 lower it by 4.5.
                    canvas.drawText(coinText, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
                }
            }
        };
        ring.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick();
            }
        });
        addView(ring, new LayoutParams(size, size));
        tips = new LinearLayout(context);
        tips.setOrientation(VERTICAL);
        // A quarter of the ring size across and an eighth up and down, e.g. 11 and 5 when size is
        // 44 px.
        tips.setPadding(size / 4, size / 8, size / 4, size / 8);
        tipTitle = new TextView(context);
        tipTitle.setTextColor(0xffffffff);
        tipDesc = new TextView(context);
        tipDesc.setTextColor(0xffeeeeee);
        tips.addView(tipTitle);
        tips.addView(tipDesc);
        tips.setVisibility(GONE);
        tips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTipClick();
            }
        });
        addView(tips);
        // Panel colour 0 until setProgressBarBackground is called.
        setProgressBarBackground(0);
        setVisibility(GONE);
    }

    public void setListener(ExpandClickListener listener) {
        this.listener = listener;
    }

    /** Any thread may set the progress (0-360). */
    public void setProgress(float progress) {
        this.progress = progress;
        // postInvalidate rather than invalidate lets this run from any thread.
        ring.postInvalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public boolean isProgressBarExpand() {
        return tips.getVisibility() == VISIBLE;
    }

    /** Opens the tip panel (closing it again after ms when ms > 0) or closes it. */
    public void tryProgressBarExpand(boolean expand, long ms) {
        // Cancelling first means a new expand with a delay restarts the timer, and an expand with
        // ms 0 is not closed by an earlier timer.
        removeCallbacks(collapse);
        tips.setVisibility(expand ? VISIBLE : GONE);
        if (expand && ms > 0)
            postDelayed(collapse, ms);
    }

    public void setExpandTips(String title, String desc) {
        tipTitle.setText(title);
        tipDesc.setText(desc);
    }

    public void setCoinMode(int mode) {
        // Out-of-range modes are clamped, e.g. -1 gives mode 0 and 7 gives mode 4 (done).
        coinColor = COIN_COLORS[Math.max(0, Math.min(mode, COIN_COLORS.length - 1))];
        // Unlike setProgress this uses invalidate, so call it on the UI thread.
        ring.invalidate();
    }

    public void setProgressBarBackground(int background) {
        // Clamped the same way, e.g. 5 gives background 2.
        tips.setBackgroundColor(PANEL_COLORS[Math.max(0, Math.min(background, PANEL_COLORS.length - 1))]);
    }

    public void setCoinText(String text) {
        coinText = text;
        // Uses invalidate, so call it on the UI thread.
        ring.invalidate();
    }
}
