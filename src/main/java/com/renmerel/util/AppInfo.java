/*
 * Static helpers that read the app's label, package name and version name, and compare the version
 * name against a version sent by the server.
 */
package com.renmerel.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 服务端最新版本号（如 1.2.0）高于当前版本时需要更新 */
    public static boolean needUpdate(Context context, String maxVersion) {
        // A null or empty server version never triggers an update.
        if (maxVersion == null || maxVersion.isEmpty()) {
            return false;
        }
        String[] latest = maxVersion.split("\\.");
        // If the version-name lookup fails the name is empty, which splits into one part that
        // parses as 0.
        String[] current = getVersionName(context).split("\\.");
        // Parts are compared as numbers from left to right, with missing parts taken as 0. For
        // example, "1.10" against "1.9" gives true because 10>9, while "1.2" against "1.2.0" is
        // equal and gives false.
        for (int i = 0; i < Math.max(latest.length, current.length); i++) {
            int l = i < latest.length ? parse(latest[i]) : 0;
            int c = i < current.length ? parse(current[i]) : 0;
            if (l != c) {
                return l > c;
            }
        }
        return false;
    }

    /**
     * A non-numeric part such as "2-beta" counts as 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
