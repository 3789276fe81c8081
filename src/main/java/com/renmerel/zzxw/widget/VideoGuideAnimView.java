/*
 * A guide overlay that inflates a circle image and a finger image and starts a pulse as soon as it
 * is constructed. The pulse never ends: the circle grows to 1.2 times its size and back, while the
 * finger shrinks to 0.8 times its width and 0.82 times its height and back.
 */
package com.renmerel.zzxw.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmerel.app.R;

public class VideoGuideAnimView extends RelativeLayout {

    private ImageView circleIv;
    private ImageView fingerIv;

    public VideoGuideAnimView(Context context) {
        super(context);
        init(context);
    }

    public VideoGuideAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_new_user_guide, this);
        circleIv = view.findViewById(R.id.iv_circle);
        fingerIv = view.findViewById(R.id.iv_finger);
        // The animation starts during construction, before the view is attached to any window.
        startAnim();
    }


    private void startAnim() {

        //圆圈动画
        ObjectAnimator circleAnimX = ObjectAnimator.ofFloat(circleIv, "scaleX", 1.0f, 1.2f, 1.0f);
        circleAnimX.setDuration(1000);
        // With INFINITE repeat and the default RESTART mode, each cycle jumps back to 1.0, which
        // matches the final keyframe, so the loop has no visible seam.
        circleAnimX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator circleAnimY = ObjectAnimator.ofFloat(circleIv, "scaleY", 1.0f, 1.2f, 1.0f);
        circleAnimY.setDuration(1000);
        circleAnimY.setRepeatCount(ValueAnimator.INFINITE);

        //手指放大缩小
        ObjectAnimator fingerAnimX = ObjectAnimator.ofFloat(fingerIv, "scaleX", 1.0f, 0.8f, 1.0f);
        fingerAnimX.setDuration(1000);
        fingerAnimX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator fingerAnimY = ObjectAnimator.ofFloat(fingerIv, "scaleY", 1.0f, 0.82f, 1.0f);
        fingerAnimY.setDuration(1000);
        fingerAnimY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators share a 1000 ms duration and infinite repeat, so started together
        // they stay in phase: each second, at the same moment, the circle is at its largest and
        // the finger at its smallest.
        animatorSet.playTogether(circleAnimX, circleAnimY, fingerAnimX, fingerAnimY);
        animatorSet.start();
    }

}
