/*
 * Draws a looping loading indicator: six small dots each sweep one full clockwise turn around the
 * view's center, each starting 150 ms after the previous one. The first onDraw fixes the center
 * and the rest positions and calls startAnimations, which builds one animator per dot whose value
 * is the dot's angle in radians and reposts itself so the cycle repeats. Each onDraw puts every
 * running dot on the circle of the shared radius, draws idle dots at their rest point, and keeps
 * invalidating while any dot moves.
 */
package com.fenneLin.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.fenneLin.utils.DeviceUtils2;

/**
 * <p>仿照微软loading效果</p>
 */
public class WindowsLoad extends View {

    /**
     * 小球半径
     */
    private int dotRadius;
    private ValueAnimator dotAnimator1;
    private ValueAnimator dotAnimator2;
    private ValueAnimator dotAnimator3;
    private ValueAnimator dotAnimator4;
    private ValueAnimator dotAnimator5;
    private ValueAnimator dotAnimator6;

    /**
     * Rest positions as {x, y} in view pixels: center is the pivot, startPoint sits at top center
     * one dot radius below the edge, and point1 to point5 are derived from it in onDraw.
     */
    float[] center;
    float[] startPoint;
    float[] point1;
    float[] point2;
    float[] point3;
    float[] point4;
    float[] point5;

    float dot1X;
    float dot1Y;

    float dot2X;
    float dot2Y;

    float dot3X;
    float dot3Y;

    float dot4X;
    float dot4Y;

    float dot5X;
    float dot5Y;

    float dot6X;
    float dot6Y;

    /**
     * Distance from a rest point to the center. Each createArcAnimator call overwrites it, and
     * onDraw uses this one value for all six dots, which holds because all rest points share that
     * distance.
     */
    private float radius;
    private float pi = (float) Math.PI;

    /**
     * 首次绘制时初始化各点位置并启动动画
     */
    private boolean needsLayout = true;


    public WindowsLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // paint is declared below the constructor, but field initializers run before this body, so
        // it already exists here.
        paint.setColor(Color.parseColor("#FFF398"));
        dotRadius = DeviceUtils2.dip2px(2.0F);
    }

    private SquareInterpolator interpolator = new SquareInterpolator();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Maps the elapsed fraction f to f squared, so at half time (0.5) a dot has covered only a
     * quarter (0.25) of its turn and it speeds up toward the end.
     */
    class SquareInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            return input * input;
        }
    }

    /**
     * Returns an animator from pt1's polar angle around pt2 to that angle plus 2π, one full turn,
     * with the square easing and the given delay; as a side effect it stores the pt1-pt2 distance
     * in radius.
     */
    private ValueAnimator createArcAnimator(float[] pt1, float[] pt2, int delay) {
        float pt1X = pt1[0];
        float pt1Y = pt1[1];

        float pt2X = pt2[0];
        float pt2Y = pt2[1];

        float sin;
        // t 为 pt1 与 pt2 连线和 X 轴所夹锐角的弧度
        float t;

        radius = (float) Math.sqrt((pt1X - pt2X) * (pt1X - pt2X) + (pt1Y - pt2Y) * (pt1Y - pt2Y));
        // The absolute Y difference keeps t acute, in [0, π/2], until the quadrant branches below
        // widen it to [0, 2π); if pt1 equals pt2 this is 0/0, so t ends up NaN.
        sin = Math.abs(pt1Y - pt2Y) / radius;

        float base;

        if (sin < -1) {
            base = -1;
        } else if (sin > 1) {
            base = 1;
        } else
            base = sin;

        t = (float) Math.asin(base);

        // 换算为 pt1 相对 pt2 的角度: Y 轴正方向朝下, 角度从 X 轴正方向顺时针增加
        // pt1 在 pt2 右下方
        if (pt1X >= pt2X && pt1Y >= pt2Y) {
            // 角度即为 t
        }

        // pt1 在 pt2 左下方
        else if (pt1X < pt2X && pt1Y >= pt2Y) {
            t = (float) Math.PI - t;
        }

        // pt1 在 pt2 左上方
        else if (pt1X < pt2X && pt1Y < pt2Y) {
            t = (float) Math.PI + t;
        }

        // pt1 在 pt2 右上方
        else {
            // Top dot in a 100x100 view with a 6 px dot radius: pt1 (50, 6), pt2 (50, 50), radius
            // 44, sin 1, t π/2; X is equal but pt1 is higher, so this branch gives 3π/2, and
            // cos/sin of 3π/2 place the dot back at (50, 6).
            t = (float) Math.PI * 2 - t;
        }


        float startAngle = t;
        float endAngle = startAngle + 2 * pi;

        ValueAnimator animator = ValueAnimator.ofFloat(startAngle, endAngle);
        animator.setDuration(1800);
        animator.setInterpolator(interpolator);
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * Starts the six animators with delays of 0 to 750 ms in 150 ms steps, then schedules itself
     * again after 1800 + 750 = 2550 ms, when the last dot ends its turn. Each call replaces the
     * animator fields, so onDraw always reads the current cycle.
     */
    private void startAnimations() {
        dotAnimator1 = createArcAnimator(startPoint, center, 0);
        dotAnimator1.start();

        dotAnimator2 = createArcAnimator(point1, center, 150);
        dotAnimator2.start();

        dotAnimator3 = createArcAnimator(point2, center, 300);
        dotAnimator3.start();

        dotAnimator4 = createArcAnimator(point3, center, 450);
        dotAnimator4.start();

        dotAnimator5 = createArcAnimator(point4, center, 600);
        dotAnimator5.start();

        dotAnimator6 = createArcAnimator(point5, center, 750);
        dotAnimator6.start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimations();
                // onDraw stops invalidating once every animator is idle, so this restarts the
                // frame loop for the new cycle.
                invalidate();
            }
        }, dotAnimator6.getDuration() + 750);
    }

    /**
     * Returns the point at pt1's distance from pt2 but rotated by gap radians, positive being
     * clockwise on screen. With gap 0, as onDraw calls it, the result is pt1 again up to float
     * rounding, so all six dots rest at the same spot.
     */
    private float[] computeNextPoint(float gap, float[] pt1, float[] pt2) {
        float pt1X = pt1[0];
        float pt1Y = pt1[1];

        float pt2X = pt2[0];
        float pt2Y = pt2[1];


        float radiusCurrentPt2Pt1 = (float) Math.sqrt((pt1X - pt2X) * (pt1X - pt2X) + (pt1Y - pt2Y)
                * (pt1Y - pt2Y));
        float sin2 = Math.abs(pt1Y - pt2Y) / radiusCurrentPt2Pt1;

        float base;

        if (sin2 < -1) {
            base = -1;
        } else if (sin2 > 1) {
            base = 1;
        } else
            base = sin2;

        float t2 = (float) Math.asin(base);

        // 换算为 pt1 相对 pt2 的角度: Y 轴正方向朝下, 角度从 X 轴正方向顺时针增加
        // pt1 在 pt2 右下方
        if (pt1X >= pt2X && pt1Y >= pt2Y) {
            // 角度即为 t2
        }

        // pt1 在 pt2 左下方
        else if (pt1X < pt2X && pt1Y >= pt2Y) {
            t2 = (float) Math.PI - t2;
        }

        // pt1 在 pt2 左上方
        else if (pt1X < pt2X && pt1Y < pt2Y) {
            t2 = (float) Math.PI + t2;
        }

        // pt1 在 pt2 右上方
        else {
            t2 = (float) Math.PI * 2 - t2;
        }

        float[] pnt = new float[2];

        pnt[0] = (float) (pt2[0] + radiusCurrentPt2Pt1 * Math.cos(t2 + gap));
        pnt[1] = (float) (pt2[1] + radiusCurrentPt2Pt1 * Math.sin(t2 + gap));

        return pnt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is computed only once, from the view size at the first draw.
        if (needsLayout) {
            center = new float[2];
            center[0] = getWidth() / 2;
            center[1] = getHeight() / 2;

            startPoint = new float[2];
            startPoint[0] = getWidth() / 2;
            startPoint[1] = dotRadius;

            point1 = computeNextPoint(0, startPoint, center);
            point2 = computeNextPoint(0, point1, center);
            point3 = computeNextPoint(0, point2, center);
            point4 = computeNextPoint(0, point3, center);
            point5 = computeNextPoint(0, point4, center);

            needsLayout = false;

            startAnimations();
        }


        // isRunning is false during a dot's start delay and after its turn ends, so a waiting or
        // finished dot is drawn at its rest point.
        if (!dotAnimator1.isRunning())
            canvas.drawCircle(startPoint[0], startPoint[1], dotRadius, paint);
        if (!dotAnimator2.isRunning())
            canvas.drawCircle(point1[0], point1[1], dotRadius, paint);
        if (!dotAnimator3.isRunning())
            canvas.drawCircle(point2[0], point2[1], dotRadius, paint);
        if (!dotAnimator4.isRunning())
            canvas.drawCircle(point3[0], point3[1], dotRadius, paint);
        if (!dotAnimator5.isRunning())
            canvas.drawCircle(point4[0], point4[1], dotRadius, paint);
        if (!dotAnimator6.isRunning())
            canvas.drawCircle(point5[0], point5[1], dotRadius, paint);


        if (dotAnimator1.isRunning()) {
            // The animated value is the current angle; x = cx + r·cos, y = cy + r·sin with Y
            // growing downward moves the dot clockwise, starting and ending at its rest point.
            dot1X = (float) (center[0] + radius * Math.cos((Float) (dotAnimator1.getAnimatedValue())));
            dot1Y = (float) (center[1] + radius * Math.sin((Float) (dotAnimator1.getAnimatedValue())));
            canvas.drawCircle(dot1X, dot1Y, dotRadius, paint);
        }

        if (dotAnimator2.isRunning()) {
            dot2X = (float) (center[0] + radius * Math.cos((Float) (dotAnimator2.getAnimatedValue())));
            dot2Y = (float) (center[1] + radius * Math.sin((Float) (dotAnimator2.getAnimatedValue())));
            canvas.drawCircle(dot2X, dot2Y, dotRadius, paint);
        }

        if (dotAnimator3.isRunning()) {
            dot3X = (float) (center[0] + radius * Math.cos((Float) (dotAnimator3.getAnimatedValue())));
            dot3Y = (float) (center[1] + radius * Math.sin((Float) (dotAnimator3.getAnimatedValue())));
            canvas.drawCircle(dot3X, dot3Y, dotRadius, paint);
        }

        if (dotAnimator4.isRunning()) {
            dot4X = (float) (center[0] + radius * Math.cos((Float) (dotAnimator4.getAnimatedValue())));
            dot4Y = (float) (center[1] + radius * Math.sin((Float) (dotAnimator4.getAnimatedValue())));
            canvas.drawCircle(dot4X, dot4Y, dotRadius, paint);
        }


        if (dotAnimator5.isRunning()) {
            dot5X = (float) (center[0] + radius * Math.cos((Float) (dotAnimator5.getAnimatedValue())));
            dot5Y = (float) (center[1] + radius * Math.sin((Float) (dotAnimator5.getAnimatedValue())));
            canvas.drawCircle(dot5X, dot5Y, dotRadius, paint);
        }


        if (dotAnimator6.isRunning()) {
            dot6X = (float) (center[0] + radius * Math.cos((Float) (dotAnimator6.getAnimatedValue())));
            dot6Y = (float) (center[1] + radius * Math.sin((Float) (dotAnimator6.getAnimatedValue())));
            canvas.drawCircle(dot6X, dot6Y, dotRadius, paint);
        }

        if (dotAnimator1.isRunning()
                || dotAnimator2.isRunning()
                || dotAnimator3.isRunning()
                || dotAnimator4.isRunning()
                || dotAnimator5.isRunning()
                || dotAnimator6.isRunning())
            invalidate();

    }
}
