/*
 * Full-window tip overlay. show adds it to the Activity's decor view; onDraw paints a dark mask
 * into a cached bitmap, cuts a transparent hole over the target with a CLEAR paint, and draws an
 * optional tip icon beside it. roundArc chooses a plain or a fully rounded hole, and it must be
 * set before setTarget and setTipIcon, since those fill or read only the rectangle for the current
 * shape. Every touch is consumed; on release the listener learns whether the touch fell inside the
 * hole, and unless showWhenClick is set the overlay removes itself.
 */
package com.renmerel.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.util.DisplayUtils;

/**
 * 新手提示view，半透明显示，用户根据提示进行具体操作
 */

public class ShowTipsView extends View {
    /**
     * Must be an Activity, because show, dismiss and the touch handling cast it to reach the
     * window's decor view.
     */
    private Context context;

    /**
     * 中空的矩形区域
     */
    private Rect targetRect;

    /**
     * 中空的圆角矩形区域
     */
    private RectF roundTargetRect;

    /**
     * Off-screen layer for the mask, created at the canvas size on the first draw and reused after
     * that.
     */
    private Bitmap cacheBitmap;
    private Paint maskPaint;
    private Paint tipPaint;
    private Canvas cacheCanvas;
    private Paint bitmapPaint;
    private Paint clearPaint;
    /**
     * 清除的模式
     */
    private PorterDuffXfermode clearMode;

    private Bitmap tipBitmap;
    /**
     * Source covers the whole icon bitmap and the destination is the same size, so setTipIcon
     * makes the icon draw unscaled.
     */
    private Rect tipSrcRect;
    private Rect tipDestRect;

    public interface TipClickListener {
        void onTipClick(boolean inArc);
    }

    /**
     * Set by show and cleared by dismiss or by a tap that dismisses; dismiss removes the view only
     * while this is true.
     */
    private boolean showing;
    private TipClickListener tipClickListener;
    /**
     * When true, taps still reach the listener but the overlay stays attached.
     */
    private boolean showWhenClick;
    private boolean roundArc;//默认是直角矩形

    public ShowTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ShowTipsView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Starts hidden; show makes it visible after attaching it.
        setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);
        maskPaint = new Paint();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Allocated once, with ARGB_4444 at two bytes per pixel for the mask layer.
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas
                    .getHeight(), Bitmap.Config.ARGB_4444);
            cacheCanvas = new Canvas(cacheBitmap);
        }
        /**
         * 画底色
         */
        maskPaint.setColor(Color.parseColor("#000000"));
        // Opaque black at alpha 225 of 255. The whole layer is repainted every frame, so a hole
        // cut for an earlier target does not remain.
        maskPaint.setAlpha(225);
        cacheCanvas.drawRect(0, 0, cacheCanvas.getWidth(), cacheCanvas.getHeight(), maskPaint);
        /**
         * 然后挖出透明的目标区域
         */
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        // CLEAR makes the covered pixels fully transparent whatever the paint colour is, so the
        // content beneath shows through the hole.
        clearPaint.setXfermode(clearMode);
        if (roundArc) {
            // The corner radius is half the height, which gives semicircular ends; a 40-pixel-tall
            // target gets a radius of 20.
            cacheCanvas.drawRoundRect(roundTargetRect, (roundTargetRect.bottom - roundTargetRect.top) / 2, (roundTargetRect.bottom - roundTargetRect.top) / 2, clearPaint);
        } else {
            cacheCanvas.drawRect(targetRect, clearPaint);
        }
        /**
         * 绘制遮罩和背景
         */
        bitmapPaint.setAlpha(188);
        // The layer is drawn at alpha 188, so the mask's effective opacity is about 225 × 188 /
        // 255, roughly 166 of 255.
        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);

        /**
         * 画提示图标
         */
        if (tipBitmap != null) {
            canvas.drawBitmap(tipBitmap, tipSrcRect, tipDestRect, tipPaint);
        }
    }

    /**
     * 设置是否圆角拟矩形
     *
     * @param roundArc true为圆角矩形，false为直角矩形
     */
    public void setRoundArcRect(boolean roundArc) {
        this.roundArc = roundArc;
    }

    public void show() {
        showing = true;
        // Attached to the window's decor view so it sits above the Activity content; invalidate
        // then makes onDraw paint the mask.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        rootView.addView(ShowTipsView.this);
        invalidate();
        setVisibility(VISIBLE);
    }

    /**
     * Does nothing unless showing, so a second call has no effect.
     */
    public void dismiss() {
        if (showing) {
            showing = false;
            ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            rootView.removeView(this);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!showWhenClick) {
                showing = false;
            }
            // the listener hears each tap; with showWhenClick the tip stays for its next step
            if (tipClickListener != null) {
                if (roundArc) {
                    // The bounds checks are strict, so a tap exactly on an edge counts as outside.
                    // With left 100 and right 200, x 100 reports false and x 150 reports true.
                    if (x > roundTargetRect.left && x < roundTargetRect.right && y > roundTargetRect.top && y < roundTargetRect.bottom) {
                        tipClickListener.onTipClick(true);
                    } else {
                        tipClickListener.onTipClick(false);
                    }
                } else {
                    if (x > targetRect.left && x < targetRect.right && y > targetRect.top && y < targetRect.bottom) {
                        tipClickListener.onTipClick(true);
                    } else {
                        tipClickListener.onTipClick(false);
                    }
                }
            }
            // Removal comes after the listener has run, so the listener still sees the overlay
            // attached when it decides on the next step.
            if (!showWhenClick) {
                ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                rootView.removeView(ShowTipsView.this);
            }
        }
        return true;
    }

    public void setOnTipClickListener(TipClickListener listener) {
        this.tipClickListener = listener;
    }

    /**
     * 外部的showtips和view的位置交互，让activity中的某一个view可以高亮
     */
    public void setTarget(View view) {
        // Takes window coordinates. For example, a 200×80 view at (40, 300) gives a hole from (40,
        // 300) to (240, 380).
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Only the rectangle for the current shape is filled, so setRoundArcRect has to be called
        // first.
        if (roundArc) {
            roundTargetRect = new RectF(location[0],
                    location[1],
                    location[0] + view.getWidth(),
                    location[1] + view.getHeight());
        } else {
            targetRect = new Rect(location[0],
                    location[1],
                    location[0] + view.getWidth(),
                    location[1] + view.getHeight());
        }
    }

    /**
     * Fills both shapes from the same bounds, so it works whichever shape is chosen before or
     * after it.
     */
    public void setTargetRect(int left, int top, int right, int bottom) {
        targetRect = new Rect(left, top, right, bottom);
        roundTargetRect = new RectF(targetRect);
    }

    /**
     * 设置是否点击后present下一个tip
     *
     * @param showWhenClick 点击后不消失、由onTipClick进入下一步true,false是走onTipClick后移除
     */
    public void setShowWhenClick(boolean showWhenClick) {
        this.showWhenClick = showWhenClick;
    }

    /**
     * Side of the target where setTipIcon places the icon.
     */
    public enum Index {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BOTTOM_LEFT
    }

    /**
     * 设置提示图标所在位置，只实现了常用的几种需求，其他需求自己在case里面补充
     *
     * @param tipId 提示图标资源id
     */
    public void setTipIcon(int tipId, Index index) {
        // Decoded again on each call, replacing the previous bitmap; the target rectangle must
        // already be set, because every case reads it.
        tipBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), tipId);
        switch (index) {
            case LEFT:
                int top;
                int left;
                if (roundArc) {
                    // Centred vertically on the target, with its right edge a gap of dpToPx(10)
                    // left of the target. For example, with top 300, bottom 380, a 40×40 icon and
                    // a 30-pixel gap: top = 340 − 20 = 320, and left = target left − 30 − 40.
                    top = (int) ((roundTargetRect.top + roundTargetRect.bottom) / 2f - tipBitmap.getHeight() / 2);
                    left = (int) (roundTargetRect.left - DisplayUtils.dpToPx(getContext(), 10f) - tipBitmap.getWidth());
                } else {
                    top = (targetRect.top + targetRect.bottom) / 2 - tipBitmap.getHeight() / 2;
                    left = targetRect.left - DisplayUtils.dpToPx(getContext(), 10f) - tipBitmap.getWidth();
                }
                tipSrcRect = new Rect(0, 0, tipBitmap.getWidth(), tipBitmap.getHeight());
                tipDestRect = new Rect(left, top, tipBitmap.getWidth() + left,
                        tipBitmap.getHeight() + top);
                break;
            case TOP:
                if (roundArc) {
                    top = (int) (roundTargetRect.top
                            - DisplayUtils.dpToPx(getContext(), 10f)
                            - tipBitmap.getHeight());
                    // Centred horizontally over the target, with a gap of dpToPx(10) between the
                    // icon's bottom and the target's top.
                    left = (int) ((roundTargetRect.left + roundTargetRect.right) / 2f - tipBitmap.getWidth() / 2);
                } else {
                    top = (targetRect.top
                            - DisplayUtils.dpToPx(getContext(), 10f)
                            - tipBitmap.getHeight());
                    left = (targetRect.left + targetRect.right) / 2 - tipBitmap.getWidth() / 2;
                }
                tipSrcRect = new Rect(0, 0, tipBitmap.getWidth(), tipBitmap.getHeight());
                tipDestRect = new Rect(left, top, tipBitmap.getWidth() + left,
                        tipBitmap.getHeight() + top);
                break;
            case RIGHT:
                if (roundArc) {
                    top = (int) ((roundTargetRect.top + roundTargetRect.bottom) / 2f - tipBitmap.getHeight() / 2);
                    // Centred vertically, starting a gap of dpToPx(10) right of the target's right
                    // edge.
                    left = (int) (roundTargetRect.right + DisplayUtils.dpToPx(getContext(), 10f));
                } else {
                    top = (targetRect.top + targetRect.bottom) / 2 - tipBitmap.getHeight() / 2;
                    left = targetRect.right + DisplayUtils.dpToPx(getContext(), 10f);
                }
                tipSrcRect = new Rect(0, 0, tipBitmap.getWidth(), tipBitmap.getHeight());
                tipDestRect = new Rect(left, top, tipBitmap.getWidth() + left,
                        tipBitmap.getHeight() + top);
                break;
            case BOTTOM:
                if (roundArc) {
                    top = (int) (roundTargetRect.bottom + DisplayUtils.dpToPx(getContext(), 10f));
                    // Centred horizontally, starting a gap of dpToPx(10) below the target's
                    // bottom.
                    left = (int) ((roundTargetRect.left + roundTargetRect.right) / 2f - tipBitmap.getWidth() / 2);
                } else {
                    top = (targetRect.bottom + DisplayUtils.dpToPx(getContext(), 10f));
                    left = (targetRect.left + targetRect.right) / 2 - tipBitmap.getWidth() / 2;
                }
                tipSrcRect = new Rect(0, 0, tipBitmap.getWidth(), tipBitmap.getHeight());
                tipDestRect = new Rect(left, top, tipBitmap.getWidth() + left,
                        tipBitmap.getHeight() + top);
                break;
            case BOTTOM_LEFT:
                if (roundArc) {
                    top = (int) (roundTargetRect.bottom + DisplayUtils.dpToPx(getContext(), 10f));
                    // The icon's right edge sits exactly on the target's left edge with no
                    // horizontal gap, a gap of dpToPx(10) below the target.
                    left = (int) (roundTargetRect.left - tipBitmap.getWidth());
                } else {
                    top = (targetRect.bottom + DisplayUtils.dpToPx(getContext(), 10f));
                    left = targetRect.left - tipBitmap.getWidth();
                }
                tipSrcRect = new Rect(0, 0, tipBitmap.getWidth(), tipBitmap.getHeight());
                tipDestRect = new Rect(left, top, tipBitmap.getWidth() + left,
                        tipBitmap.getHeight() + top);
                break;
        }
    }
}
