/*
 * Draws a circular coin badge: a shadow disc, a white inner disc, a coin bitmap in the centre, and
 * a grey ring track with an optional red arc whose sweep is current over max of 360 degrees.
 * setProgress sets the maximum and turns the arc on, updateProgress moves it only once a positive
 * maximum exists, and reset clears it. playCoinAnimation chains four animators: the coin slides
 * down out of the circle, a "+coin" label with a bitmap bounces in, shrinks away, and the coin
 * slides back. Their update callbacks set the phase flags, offset and scale that onDraw reads.
 * stopAnimation records currentValue and cancels a running set.
 */
package com.renmerel.zzxw.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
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
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.DisplayUtils;
import com.renmerel.app.R;

public class CircleProgressView extends View {
  private Bitmap coinBitmap;
  private Bitmap addCoinBitmap;
  private Paint bgPaint = new Paint();
  private Paint progressPaint = new Paint();
  private Paint textPaint = new Paint();
  private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  @Deprecated
  float ratio = (float) 0.15;
  private int shadowColor = Color.parseColor("#0D000000");
  private int trackColor = Color.parseColor("#E5E8ED");
  private int innerColor = Color.parseColor("#ffffff");
  private int progressColor = Color.parseColor("#FB4A5C");
  private int transparentColor = Color.parseColor("#00000000");

  /**
   * Recomputed at the start of every onDraw. radius first holds the shadow disc's radius, then the
   * inner disc's.
   */
  private int viewWidth, viewHeight, radius;
  /**
   * sweepAngle is the arc length in degrees, derived from currentValue and maxValue. maxValue
   * stays 0 until setProgress runs, and while it is 0 updateProgress does nothing.
   */
  private int sweepAngle, maxValue, currentValue;

  RectF arcRect = new RectF();
  private boolean hasProgress;
  private String label = "";
  private Context context;
  /**
   * Rebuilt on each playCoinAnimation and run in sequence by one AnimatorSet.
   */
  private ValueAnimator offsetAnimator, bounceAnimator, shrinkAnimator, returnAnimator;
  /**
   * Pixels the coin is pushed down during the slide phases, from 0 up to 40 dp.
   */
  private int offsetY = 0;
  /**
   * Size factor, from 0 to 1, for the add-coin bitmap and the label in the bounce and shrink
   * phases.
   */
  private float scale = 0;
  /**
   * animating is true from the set's start to its end. Each update callback leaves exactly one
   * phase flag true, and that flag picks the branch onDraw takes.
   */
  private boolean animating, offsetPhase, bouncePhase, returnPhase, shrinkPhase;

  public CircleProgressView(Context context) {
    super(context);
    initView(context);
  }

  public CircleProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    coinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_coin_progress_view);
    addCoinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_coin_progress_view);
    textPaint.setTextSize(DisplayUtils.dpToPx(this.context, 13));
    textPaint.setColor(progressColor);
    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    maskPaint.setColor(transparentColor);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // size becomes the smaller side so both discs fit. For a 200×120 view, size is 120 and the
    // shadow disc's radius is 60. The inner disc is 4 dp smaller in diameter, which leaves a 2 dp
    // shadow rim.
    viewWidth = getWidth();
    int size = getHeight();
    viewHeight = size;
    if (viewHeight > viewWidth){
      size = viewWidth;    //取较小值
    }

    bgPaint.setAntiAlias(true);
    bgPaint.setColor(shadowColor);
    radius = (int)(size / 2f);
    canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, bgPaint);
    radius = (int)((size - DisplayUtils.dpToPx(context, 4)) / 2f);
    bgPaint.setAntiAlias(true);
    bgPaint.setColor(innerColor);
    canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, bgPaint);
    // There are three drawing modes: the sliding coin (offset or return phase), the label with its
    // bitmap (bounce or shrink phase), and the resting coin when no animation runs.
    if (animating) {
      if (offsetPhase || returnPhase) {
        bgPaint.setColor(innerColor);
        // The layer spans the ring's 7 dp inset, and the white disc drawn into it acts as a mask.
        // SRC_IN on the coin paint keeps coin pixels only where the disc already is, so the coin
        // is cut off at the circle's edge as offsetY grows. restoreToCount composites the layer
        // back.
        int saveLayer = canvas.saveLayer(DisplayUtils.dpToPx(context, 7),
                          DisplayUtils.dpToPx(context, 7),
                          viewWidth - DisplayUtils.dpToPx(context, 7),
                          viewHeight - DisplayUtils.dpToPx(context, 7),
                          bgPaint,
                          Canvas.ALL_SAVE_FLAG);

        canvas.drawCircle(viewWidth / 2, viewWidth / 2, (viewWidth - DisplayUtils.dpToPx(context, 7) * 2) / 2, bgPaint);

        int height = coinBitmap.getHeight();
        int width = coinBitmap.getWidth();
        Rect sourceRect = new Rect(0, 0, width, height);
        // The coin is centred, then moved down by offsetY.
        Rect destRect = new Rect((viewWidth - width) / 2,(viewHeight - height) / 2 + offsetY,
                                (viewWidth + width) / 2,(viewHeight + height) / 2 + offsetY);
        Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coinPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(coinBitmap, sourceRect, destRect, coinPaint);

        canvas.restoreToCount(saveLayer);
      } else if (bouncePhase || shrinkPhase) {
        int height = addCoinBitmap.getHeight();
        int width = addCoinBitmap.getWidth();

        // The text size follows scale: at 0.5 it is 6.5 dp, and at 0 it is 0. It is set before the
        // helpers below measure the label.
        textPaint.setTextSize((int)(DisplayUtils.dpToPx(context, 13) * scale));
        Rect sourceRect = new Rect(0, 0, width, height);
        // The helpers place the scaled bitmap so that the bitmap, a gap and the label are centred
        // together as one row.
        Rect destRect = new Rect(getBitmapLeft(), getBitmapTop(),
                                getBitmapLeft() + (int) (width * scale),
                                getBitmapTop() + (int) (height * scale));
        Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(addCoinBitmap, sourceRect, destRect, bmpPaint);
        canvas.drawText(label, getTextX(), getTextY(), textPaint);
      }
    } else {
      // In the resting state the coin is centred at its bitmap's own pixel size.
      int height = coinBitmap.getHeight();
      int width = coinBitmap.getWidth();
      Rect sourceRect = new Rect(0, 0, width, height);
      Rect destRect = new Rect((viewWidth - width) / 2,(viewHeight - height) / 2,
              (viewWidth + width) / 2,(viewHeight + height) / 2);
      Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      canvas.drawBitmap(coinBitmap, sourceRect, destRect, coinPaint);
    }

    progressPaint.setAntiAlias(true);
    progressPaint.setColor(trackColor);
    progressPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 4));
    progressPaint.setStyle(Paint.Style.STROKE);
    // The ring is inset 7 dp from each edge, and the 4 dp stroke is centred on this rect. It is
    // drawn after the centre content, so it sits on top.
    arcRect.set(DisplayUtils.dpToPx(context, 7), DisplayUtils.dpToPx(context, 7),
                viewWidth - DisplayUtils.dpToPx(context, 7), viewHeight - DisplayUtils.dpToPx(context, 7));
    // In Canvas angles, 270 is the top. A full 360 draws the grey track under the progress arc.
    canvas.drawArc(arcRect, 270, 360, false, progressPaint);

    arcRect.set(DisplayUtils.dpToPx(context, 7), DisplayUtils.dpToPx(context, 7),
                viewWidth - DisplayUtils.dpToPx(context, 7), viewHeight - DisplayUtils.dpToPx(context, 7));
    progressPaint.setColor(progressColor);
    progressPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 4));
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setStyle(Paint.Style.STROKE);
    // The progress arc runs clockwise from the top; a sweep of 90 reaches the right side. It
    // appears only after setProgress and until reset.
    if (hasProgress) canvas.drawArc(arcRect, 270, sweepAngle, false, progressPaint);
  }

  /**
   * Computes the left edge that centres the scaled bitmap, a gap of 2*scale dp and the label as
   * one row. For example, a 40 px bitmap at scale 0.5 is 20 px; with a 30 px label and a 1 px gap
   * on a 200 px view, the result is (200 − 51) / 2 = 74.
   */
  private int getBitmapLeft() {
    int width = (int) (addCoinBitmap.getWidth() * scale);
    Rect textRect = new Rect();
    textPaint.getTextBounds(label, 0, label.length(), textRect);
    int textWidth = textRect.width();
    return (viewWidth - (width + textWidth + DisplayUtils.dpToPx(context, 2 * scale))) / 2;
  }

  private int getBitmapTop() {
    int height = (int) (addCoinBitmap.getHeight() * scale);
    return (viewHeight - height) / 2;
  }

  private int getTextX() {
    int width = (int) (addCoinBitmap.getWidth() * scale);
    // The label starts just past the bitmap, plus a gap of 1*scale dp.
    return getBitmapLeft() + width + DisplayUtils.dpToPx(context, 1 * scale);
  }

  /**
   * Puts the baseline at the centre plus half the label's measured height, so the glyph bounds sit
   * roughly centred. For example, a view height of 120 and text 14 px tall give 67.
   */
  private int getTextY() {
    Rect textRect = new Rect();
    textPaint.getTextBounds(label, 0, label.length(), textRect);
    int textHeight = textRect.height();
    return (viewHeight + textHeight) / 2;
  }

  //设置进度，最大值，当前值
  public void setProgress(int max, int progress) {
    hasProgress = true;
    maxValue = max;
    currentValue = progress;
    sweepAngle = (int)(((float)currentValue / maxValue) * 360);
    invalidate();
  }

  public void updateProgress(int progress) {
    // Ignored until setProgress has supplied a positive maximum, so after reset the ratio is never
    // taken over 0.
    if (maxValue <= 0) return;
    currentValue = progress;
    sweepAngle = (int)(((float)currentValue / maxValue) * 360);
    invalidate();
  }

  /**
   * Hides the arc and clears the scale. After this, updateProgress does nothing until the next
   * setProgress.
   */
  public void reset() {
    hasProgress = false;
    maxValue = 0;
    currentValue = 0;
    sweepAngle = 0;
    invalidate();
  }

  public void playCoinAnimation(int coin) {
    // currentValue is cleared but sweepAngle is not, so the arc keeps its angle during the
    // animation until the set ends and reset runs.
    currentValue = 0;
    label = "+" + coin;
    // Each animator yields values up to 100, and its callback divides by 100 to get a fraction.
    // The sequence is: slide down 300 ms, bounce in 700 ms, a 500 ms pause, shrink 300 ms, slide
    // back 300 ms, about 2.1 s in all.
    offsetAnimator = ValueAnimator.ofFloat(100);
    offsetAnimator.addUpdateListener(this::onOffsetUpdate);
    offsetAnimator.setDuration(300);

    bounceAnimator = ValueAnimator.ofFloat(100);
    bounceAnimator.addUpdateListener(this::onBounceUpdate);
    bounceAnimator.setDuration(700);
    bounceAnimator.setInterpolator(new BounceInterpolator());

    shrinkAnimator = ValueAnimator.ofFloat(100);
    shrinkAnimator.addUpdateListener(this::onShrinkUpdate);
    shrinkAnimator.setDuration(300);
    shrinkAnimator.setStartDelay(500);
    shrinkAnimator.setInterpolator(new LinearInterpolator());

    returnAnimator = ValueAnimator.ofFloat(100);
    returnAnimator.addUpdateListener(this::onReturnUpdate);
    returnAnimator.setDuration(300);
    returnAnimator.setInterpolator(new LinearInterpolator());

    // Each call builds its own set, so chains and listeners do not pile up and a set that
    // stopAnimation dropped is replaced. A set still running is cancelled first.
    if (animatorSet != null) animatorSet.cancel();
    animatorSet = new AnimatorSet();
    animatorSet.playSequentially(offsetAnimator, bounceAnimator, shrinkAnimator, returnAnimator);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        animating = true;
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // AnimatorSet.cancel also delivers onAnimationEnd, so a cancelled run clears the flag and
        // the progress just as a finished one does.
        animating = false;
        reset();
      }
    });
    animatorSet.start();
  }
  /**
   * Slide-down phase: offsetY grows from 0 to 40 dp. For example, a value of 50 gives half of 40
   * dp in pixels.
   */
  private void onOffsetUpdate(ValueAnimator valueAnimator) {
    offsetPhase = true;
    bouncePhase = false;
    returnPhase = false;
    shrinkPhase = false;
    float fractionProgress = (float)valueAnimator.getAnimatedValue();
    offsetY = (int)(DisplayUtils.dpToPx(context, 40) * (fractionProgress / 100));
    invalidate();
  }

  /**
   * Bounce-in phase: scale follows the value up to 1, with the bounces near the end coming from
   * BounceInterpolator. offsetY is left at its full value, and the coin is not drawn in this
   * branch.
   */
  private void onBounceUpdate(ValueAnimator valueAnimator) {
    offsetPhase = false;
    bouncePhase = true;
    returnPhase = false;
    shrinkPhase = false;
    float fractionProgress = (float)valueAnimator.getAnimatedValue();
    scale = (float)fractionProgress / 100;
    invalidate();
  }

  /**
   * Shrink phase: scale falls linearly from 1 to 0, so the label and its bitmap shrink together.
   */
  private void onShrinkUpdate(ValueAnimator valueAnimator) {
    offsetPhase = false;
    bouncePhase = false;
    returnPhase = false;
    shrinkPhase = true;
    float fractionProgress = (float)valueAnimator.getAnimatedValue();
    scale = 1 - (float)fractionProgress / 100;
    invalidate();
  }

  /**
   * Return phase: offsetY falls from 40 dp to 0, so the coin slides back into view through the
   * same mask.
   */
  private void onReturnUpdate(ValueAnimator valueAnimator) {
    offsetPhase = false;
    bouncePhase = false;
    returnPhase = true;
    shrinkPhase = false;
    float fractionProgress = (float)valueAnimator.getAnimatedValue();
    offsetY = (int)(DisplayUtils.dpToPx(context, 40) * (1 - fractionProgress / 100));
    invalidate();
  }

  /**
   * Starts as an empty set, so stopAnimation has something to check before any play;
   * playCoinAnimation replaces it.
   */
  AnimatorSet animatorSet = new AnimatorSet();
  /**
   * Passes currentValue to PreferenceHelper under "READ_RECORD" on every call. It then cancels and
   * drops the set only if the set is running.
   */
  public void stopAnimation() {
    PreferenceHelper.setInt("READ_RECORD", currentValue);
    if (animatorSet != null && animatorSet.isRunning()) {
      animatorSet.cancel();
      animatorSet = null;
    }
  }
}
