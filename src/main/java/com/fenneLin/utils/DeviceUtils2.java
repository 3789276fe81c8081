package com.fenneLin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.net.URLDecoder;
import java.util.Calendar;

public class DeviceUtils2 {
    /** Shared with the reward server: it rebuilds award tokens with the same salt. */
    private static final String SALT = "ym_reward_salt";

    /** Parses an encoded query a=b&c=d into a Bundle of decoded strings; null gives an empty Bundle. */
    public static Bundle decodeUrl(String query) {
        Bundle b = new Bundle();
        if (query == null)
            return b;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0)
                    b.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /** A copy of the drawable tinted with color. */
    public static Drawable getDrawable(Drawable d, int color) {
        d = d.mutate();
        d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return d;
    }

    /** Colours the status bar and picks dark icons on a light colour. */
    public static void setStatusBarMode(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 21)
            return;
        activity.getWindow().setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 23) {
            boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 160;
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int dip2px(float dp) {
        return DisplayUtils.dip2px(dp);
    }

    public static String getSalt() {
        return SALT;
    }

    /** Whether the time (ms) falls on today's date. */
    public static boolean IsSameDay(long time) {
        Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
        a.setTimeInMillis(time);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
