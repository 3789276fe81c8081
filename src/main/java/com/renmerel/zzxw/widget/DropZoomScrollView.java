/*
 * Lets a ScrollView that is pulled down at its top enlarge a header view and push a companion
 * group down in proportion, then animate both back on release. onFinishInflate takes the first
 * child of the first child as the header and registers this view as its own touch listener.
 * Zooming starts only after setDropZoomGroup supplies the group. onTouch records the unzoomed
 * sizes on first use, turns pull distance into extra width through setZoom, and on ACTION_UP
 * replyImage animates that extra width back to zero.
 */
package com.renmerel.zzxw.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.renmerel.util.DisplayUtils;

/**
 * 可下拉放大ScrollView
 *
 * 使用说明：
 * 1.ScrollView 里面写一个 LinearLayout,并且setOrientati=》vertical
 * 2.要放大的view 放在LinearLayout 的第一个，
 * 3.代码中setDropZoomView()//要放大的view
 * 4.代码中setDropZoomGroup()//随放大下移的view（放在FrameLayout里），未设置时不放大
 *
 */
public class DropZoomScrollView extends ScrollView implements View.OnTouchListener {

  private View dropZoomView;
  private ViewGroup dropGroup;
  private int dropZoomViewWidth;
  private int dropZoomViewHeight;
  private int dropZoomGroupHeight;
  private float mFristePosition = 0;
  private Boolean mScrolling = false;

  public DropZoomScrollView(Context context) {
    super(context);
  }

  public DropZoomScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DropZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    init();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * The first child must be a ViewGroup, because of the cast. The touch listener is registered
   * only when that child has a child of its own, so setDropZoomView alone does not enable zooming.
   */
  private void init() {
    //去掉边缘阴影
    setOverScrollMode(View.OVER_SCROLL_NEVER);
    //查找默认第一个子级View
    if (getChildAt(0) != null) {
      ViewGroup vg = (ViewGroup) getChildAt(0); // 子级LinearLayout
      if (vg.getChildAt(0) != null) {
        dropZoomView = vg.getChildAt(0);
        this.setOnTouchListener(this);
      }
    }

  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The zoom is capped by the group's height and moves the group, so until setDropZoomGroup has
    // given one the touch only scrolls.
    if (dropGroup == null) return false;

    //记录放大前的原始尺寸
    if (dropZoomViewWidth <= 0 || dropZoomViewHeight <= 0) {
      // The baseline sizes are captured once, on the first touch after the group is set, and
      // setZoom scales against them from then on.
      dropZoomViewWidth = dropZoomView.getMeasuredWidth();
      dropZoomViewHeight = dropZoomView.getMeasuredHeight();
      dropZoomGroupHeight = dropGroup.getMeasuredHeight();
    }
    switch (event.getAction()) {

      case MotionEvent.ACTION_UP:

        // Clears the zoom state and animates back. Returning false still lets the ScrollView
        // handle the release.
        mScrolling = false;
        replyImage();

        break;


      case MotionEvent.ACTION_MOVE:
        // 当没有滚动到ScrollView顶部时候，不执行放大
        if (!mScrolling) {
          // While no zoom is under way, each move at the top re-anchors the start point. The first
          // such move gives distance 0, which starts zooming, and later moves count from that
          // anchor. Away from the top, the move only scrolls.
          if (getScrollY() == 0) {
            mFristePosition = event.getY();
          } else {
            break;
          }
        }

        //这里是根据 移动距离来放大
        int distance = (int) ((event.getY() - mFristePosition) * 0.6);

        if (distance >= dropZoomGroupHeight) {
          distance = dropZoomGroupHeight;
        }

        //拉下距离小于0时候不进行放大
        if (distance < 0) {
          // An upward drag below the anchor falls through to normal scrolling.
          break;
        }
        mScrolling = true;
        setZoom(distance + 1);

        // Consumes the move, so the ScrollView does not scroll while zooming.
        return true;
    }

    return false;
  }

  //复位
  public void replyImage() {
    // The current extra width sets both the starting zoom and the duration at 0.7 ms per pixel;
    // for example, 60 px takes 42 ms. With no zoom, the duration is 0.
    final float distance = dropZoomView.getMeasuredWidth() - dropZoomViewWidth;
    ValueAnimator anim = ObjectAnimator.ofFloat(new float[]{
            0.0F, 1.0F
    }).setDuration((long) (distance * 0.7));
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator arg0) {
        float cVal = (Float) arg0.getAnimatedValue();
        setZoom(distance - distance * cVal);
      }
    });
    anim.start();
  }

  //设置放大缩放值
  public void setZoom(float s) {
    if (dropZoomViewHeight <= 0 || dropZoomViewWidth <= 0) return;
    ViewGroup.LayoutParams param = dropZoomView.getLayoutParams();
    param.width = (int) (dropZoomViewWidth + s);
    // Height grows by the same ratio as width, keeping the aspect. For example, a 360×200 base
    // with s = 36 gives 396 wide and a ratio of 1.1, so 220 high.
    param.height = (int) ((dropZoomViewHeight * ((dropZoomViewWidth + s) / dropZoomViewWidth)));
    dropZoomView.setLayoutParams(param);

    // The group's top margin scales from 40 dp by the same ratio (44 dp at 1.1); the side and
    // bottom margins stay fixed. The group's params must be FrameLayout.LayoutParams.
    int top = DisplayUtils.dpToPx(getContext(), 40);
    FrameLayout.LayoutParams groupParams = (FrameLayout.LayoutParams) dropGroup.getLayoutParams();
    groupParams.setMargins(DisplayUtils.dpToPx(getContext(), 10), (int) (top * ((dropZoomViewWidth + s) / dropZoomViewWidth)),
            DisplayUtils.dpToPx(getContext(), 10), DisplayUtils.dpToPx(getContext(), 20));
    dropGroup.setLayoutParams(groupParams);
  }

  //设置头部View
  public void setDropZoomView(View v) {
    // Replaces the zoom target but does not reset the recorded baseline sizes or register the
    // touch listener.
    dropZoomView = v;
  }

  //设置显示View
  public void setDropZoomGroup(ViewGroup v) {
    dropGroup = v;
  }

}
