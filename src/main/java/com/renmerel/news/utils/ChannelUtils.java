/*
 * Reads the UMENG_CHANNEL meta-data value from the app's manifest and falls back to "official"
 * when it is absent or the package lookup fails.
 */
package com.renmerel.news.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：取 manifest 中 meta-data UMENG_CHANNEL，没有时为 "official"
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all; toString lets a
            // non-string value, such as a number, still be returned.
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "official" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
    }
}
