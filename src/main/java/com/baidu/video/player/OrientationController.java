/*
 * Applies a requested screen orientation to one Activity and can later hand rotation back to the
 * sensor. setOrientation stops any running SensorListener, then asks for full sensor mode or locks
 * the activity to landscape or portrait. When sensor is true, the lock is followed by a
 * SensorListener that counts angle readings. Once the device settles in the angle range the
 * listener targets, it stops itself and switches the activity to full sensor rotation.
 * disableListener lets the owner stop that watch.
 */
package com.baidu.video.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * auto change orientation mode by sensor or system setting
 */
public class OrientationController {
    private Activity activity = null;
    private SensorListener listener = null;

    public OrientationController(Activity context) {
        activity = context;
    }

    public void disableListener() {
        if (listener != null) {
            listener.disable();
        }
    }

    /**
     * 切换左/右横屏,可选是否打开陀螺仪
     * 
     * @param orientation
     * @param sensor
     */
    public void setOrientation(int orientation, boolean sensor) {
        // Listener is created on first use, and a watch left by an earlier request is stopped. 0
        // means sensor, 1 landscape, 2 portrait; any other value does nothing more.
        if (listener == null) {
            listener = new SensorListener(activity);
        }
        listener.disable();
        switch (orientation) {
            case 0:
                setSensorMode();
                break;
            case 1:
                setLandscapeMode(sensor);
                break;
            case 2:
                setPortraitMode(sensor);
                break;
        }
    }

    /**
     * 切换竖屏
     * 
     * @param sensor
     */
    private void setPortraitMode(boolean sensor) {
        // The request is skipped when portrait is already set, so the activity is not asked again.
        // enableFor(1) then waits for readings in the isLandscapeAngle ranges.
        if (activity != null
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (sensor && listener != null) {
            listener.enableFor(1);
        }
    }

    /**
     * 切换横屏
     * 
     * @param sensor
     */
    @SuppressLint("InlinedApi")
    private void setLandscapeMode(boolean sensor) {
        // Either landscape constant counts as already satisfied. Otherwise sensor landscape is
        // requested so both landscape sides are allowed. enableFor(0) then waits for readings in
        // the isPortraitAngle ranges.
        if (activity != null
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (sensor && listener != null) {
            listener.enableFor(0);
        }
    }

    /**
     * 按屏幕自动选择
     */
    private void setSensorMode() {
        if (activity != null
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * targetOrientation is -1 while idle, 0 after a landscape lock and 1 after a portrait lock.
     * stableCount is a net tally of readings that match the target ranges.
     */
    private class SensorListener extends OrientationEventListener {
        private int targetOrientation = -1;

        private int stableCount = 0;

        public SensorListener(Context context) {
            super(context);
        }

        /**
         * A matching reading adds one and an opposite reading takes one away, never going below
         * zero. Any other angle, including the -1 that OrientationEventListener reports when the
         * device lies flat, leaves the tally unchanged. With target 0, readings 90, 90, 10, 90,
         * 90, 90, 90 give 1, 2, 1, 2, 3, 4, 5, and the seventh reading stops the listener and
         * turns on sensor mode.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            if (targetOrientation == 0) {
                if (isPortraitAngle(orientation)) {
                    stableCount++;
                    if (stableCount >= 5) {
                        disable();
                        setSensorMode();
                    }
                } else if (isLandscapeAngle(orientation)) {
                    if (stableCount > 0) {
                        stableCount--;
                    }
                }
            } else if (targetOrientation == 1) {
                if (isLandscapeAngle(orientation)) {
                    stableCount++;
                    if (stableCount >= 5) {
                        disable();
                        setSensorMode();
                    }
                } else if (isPortraitAngle(orientation)) {
                    if (stableCount > 0) {
                        stableCount--;
                    }
                }
            }

        }

        /**
         * The target must be set before enabling so the first reading is judged against it.
         */
        public void enableFor(int orientation) {
            targetOrientation = orientation;
            super.enable();
        }

        @Override
        public void disable() {
            targetOrientation = -1;
            stableCount = 0;
            super.disable();
        }

        /**
         * Both ranges are 40 degrees wide, centred on 90 and 270. Readings in the gaps between the
         * two range pairs count for neither side.
         */
        private boolean isPortraitAngle(int angle) {
            return ((angle >= 70 && angle <= 110) || (angle >= 250 && angle <= 290));
        }

        private boolean isLandscapeAngle(int angle) {
            return ((angle >= 0 && angle <= 20) || angle >= 340);
        }
    }
}
