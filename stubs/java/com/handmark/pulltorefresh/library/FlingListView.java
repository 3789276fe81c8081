// Stand-in for the pull-to-refresh library's fling ListView (not served): reports flings to its OnFlingListener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class FlingListView extends ListView {
    public interface OnFlingListener {
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    private OnFlingListener flingListener;
    private final GestureDetector detector;

    public FlingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (flingListener != null) {
                    flingListener.onFling(e1, e2, vx, vy);
                }
                return false;
            }
        });
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
