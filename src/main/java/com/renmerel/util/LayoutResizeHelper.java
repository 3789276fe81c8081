/*
 * Resizes the first child of an activity's content frame when the visible window area shrinks by
 * more than a quarter of the root view height, and puts back its first measured height otherwise.
 * The constructor registers a global layout listener that records that height once and then calls
 * adjustLayout on every layout pass.
 */
package com.renmerel.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class LayoutResizeHelper {

    private View contentView;
    private boolean firstLayout = true;
    private int originalHeight;
    private int previousVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
    private int translucentOffset;

    /**
     * No reference is kept here; the listener registered on the view holds the helper.
     */
    public static void attach(Activity activity) {
        new LayoutResizeHelper(activity);
    }

    private LayoutResizeHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is captured before the first adjustment, so originalHeight is the
                // unresized size.
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustLayout();
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustLayout() {
        int visibleHeight = computeVisibleHeight();
        // requestLayout starts another layout pass that fires the listener again; this check stops
        // the repeat once the height settles.
        if (visibleHeight != previousVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int difference = rootHeight - visibleHeight;
            // Example: root 1920, visible 1100 gives a difference of 820, above 480, so the view
            // shrinks to 1100; visible 1850 gives 70, so originalHeight returns.
            if (difference > rootHeight / 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = rootHeight - difference + translucentOffset;
                } else {
                    contentParams.height = rootHeight - difference;
                }
            } else {
                contentParams.height = originalHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Height of the window's visible display frame, not of the view itself.
        return rect.bottom - rect.top;
    }
}
