/*
 * Static helpers that change the status bar of an activity's window. They can make it transparent
 * with content drawn beneath it, paint it a colour, switch its text between dark and light, and
 * read its height in pixels. The dark-text switch lives in setDarkStatusBarText, and four other
 * methods only forward their flag to it.
 */
package com.renmerel.widgets.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：透明状态栏、状态栏颜色、状态栏文字深浅色、状态栏高度
 */
public class StatusBarUtil {

    /** 内容是否为状态栏留出空间 */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's own layout root; if no layout
        // is set yet, nothing changes.
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(fits);
        }
    }

    /** 透明状态栏，内容延伸到状态栏下 */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The status bar colour is ignored while FLAG_TRANSLUCENT_STATUS is set, so the flag must
        // be cleared before the transparent colour below can take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Existing visibility flags are kept, and the layout-fullscreen and layout-stable flags
        // are added so content extends under the status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // setStatusBarColor only takes effect while the window draws system bar backgrounds, so
        // the flag is set first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 状态栏文字深色(dark=true)或浅色，6.0以下不支持时返回false
     */
    public static boolean setDarkStatusBarText(Activity activity, boolean dark) {
        // The light-status-bar flag exists from API 23 on; below that, or with no activity,
        // nothing changes and false is returned to the caller.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared, so other flags, such as those from
        // setTranslucentStatus, survive.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setDarkStatusBarText(activity, dark);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        setDarkStatusBarText(activity, dark);
    }

    public static void setDarkMode(Activity activity, boolean dark) {
        setDarkStatusBarText(activity, dark);
    }

    /** 浅色状态栏，即深色文字 */
    public static void setLightMode(Activity activity, boolean light) {
        // A light status bar means dark text, so light is passed straight through as the dark
        // flag.
        setDarkStatusBarText(activity, light);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the system resource was not found, which gives a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
