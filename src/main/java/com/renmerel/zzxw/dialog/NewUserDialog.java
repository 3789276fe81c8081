/*
 * Shows a new-user prompt with an open image and a close icon, each forwarding its tap to the
 * ActionListener. Unlike the sibling dialogs, the layout is inflated in onCreate, so the views
 * exist only after the first show(). setOnBtnListener can still be called earlier because
 * mListener is read at tap time.
 */
package com.renmerel.zzxw.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.renmerel.app.R;

public class NewUserDialog extends Dialog {

  private ImageView mOpenIv;
  private ImageView mCloseIv;

  private ValueAnimator mAnimator;

  public NewUserDialog(Context context) {
    super(context);
  }

  /**
   * initView runs here after setContentView, so no view field is set before the dialog is first
   * shown.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialong_new_user);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setCanceledOnTouchOutside(false);
    initView();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  private void initView() {
    mOpenIv = findViewById(R.id.iv_open);
    mCloseIv = findViewById(R.id.iv_close);

    // Neither handler dismisses the dialog, and with no listener set a tap does nothing, so
    // closing is up to the listener.
    mOpenIv.setOnClickListener(view -> {
      if (mListener != null) {
        mListener.onOpen();
      }
    });
    mCloseIv.setOnClickListener(view -> {
      if (mListener != null) {
        mListener.onClose();
      }
    });
  }

  private void startAnim() {
    mAnimator = ValueAnimator.ofInt(1800);
    mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int rotation = (int) valueAnimator.getAnimatedValue();
        mOpenIv.setRotationY(rotation);
      }
    });
    mAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation, boolean isReverse) {
      }

      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {
        if (mListener != null) {
          mListener.onOpen();
        }
      }
    });
    mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    mAnimator.setDuration(1000);
    mAnimator.start();
  }

  public interface ActionListener {
    void onOpen();

    void onClose();
  }

  /**
   * Public and set through setOnBtnListener; whichever listener was assigned last receives every
   * later tap.
   */
  public ActionListener mListener;

  public void setOnBtnListener(ActionListener listener) {
    this.mListener = listener;
  }
}
