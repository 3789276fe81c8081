/*
 * Reads the default display's metrics through the window service and derives pixel width, height,
 * density, dp-to-pixel values and width in dp from them. Each public call fetches fresh metrics.
 */
package com.renmerel.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * A NullPointerException while reaching the display yields null instead of metrics.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            return dm;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * get the screen width of the Android device
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * get the screen height of the Android device
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.density;
    }

    public static float getScreenWidthDp(Context context) {
        // Example: 1080 pixels at density 2.75 gives about 392.7 dp.
        return getScreenWidth(context) / getDensity(context);
    }
}
