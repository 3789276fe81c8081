/*
 * A FrameLayout that works out soft keyboard visibility on each global layout pass and reports
 * changes to a single listener. It compares the visible window frame with the root view height and
 * keeps the last shown state and height. The listener is called only when either of these changes.
 */
package com.renmerel.widgets.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹出/收起的布局：可见区域比根布局矮出四分之一以上即视为键盘弹出
 */
public class KeyboardLayout extends FrameLayout {

    private KeyboardListener mListener;
    /**
     * Last reported state and height; the height is kept at 0 while the keyboard is hidden.
     */
    private boolean mKeyboardShown;
    private int mKeyboardHeight;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int rootHeight = getRootView().getHeight();
                // This is the height covered at the bottom. With a root of 1920 and a visible
                // bottom of 1100 it is 820, which is above 1920 / 4 = 480, so the keyboard counts
                // as shown.
                int height = rootHeight - r.bottom;
                boolean shown = height > rootHeight / 4;
                // While the keyboard is shown, a change in height alone is also reported; repeated
                // passes with the same state stay silent.
                if (shown != mKeyboardShown || (shown && height != mKeyboardHeight)) {
                    mKeyboardShown = shown;
                    mKeyboardHeight = shown ? height : 0;
                    // State is updated even when no listener is set, so a listener set later hears
                    // only the next change.
                    if (mListener != null) {
                        mListener.onKeyboardStateChanged(shown, mKeyboardHeight);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardListener listener) {
        mListener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean show, int keyboardHeight);
    }
}
