/*
 * WebView that sorts each scroll change into reaching the bottom, sitting at the top, or scrolling
 * in between, and reports it to one optional ScrollListener.
 */
package com.renmerel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    public ScrollListener mListener = null;

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    public void setOnScrollChangeListener(ScrollListener onScrollChangeListener) {
        this.mListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Bottom means the scaled content height and the visible bottom edge (view height plus
        // scroll offset) differ by less than one pixel. For example, content 1000 at scale 2.0 is
        // 2000, so a height of 800 with scrollY 1200 counts as bottom. This test runs before the
        // top test, so when both hold only onReachBottom fires.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            if (mListener != null) {
                mListener.onReachBottom(l, t, oldl, oldt);
            }
        } else if (getScrollY() == 0) {
            if (mListener != null) {
                mListener.onReachTop(l, t, oldl, oldt);
            }
        } else {
            if (mListener != null) {
                mListener.onScrolling(l, t, oldl, oldt);
            }
        }
    }

    public interface ScrollListener {

        void onReachTop(int l, int t, int oldl, int oldt);

        void onReachBottom(int l, int t, int oldl, int oldt);

        void onScrolling(int l, int t, int oldl, int oldt);
    }
}
