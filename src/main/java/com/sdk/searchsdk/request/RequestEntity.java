/*
 * Collects the common request values on each construction from stored preferences, the package
 * manager and Build. RequestParams turns every public field into a form key of the same name, so
 * renaming a field renames the wire parameter.
 */
package com.sdk.searchsdk.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sdk.searchsdk.utils.PrefsHelper;

/**
 * 每个请求带的公共参数：接入的 APP、用户、设备和位置（"经度,纬度"）
 */
public class RequestEntity {
    public String pid;
    public String userid;
    public String pkg;
    public String appVersion;
    public String os = "android";
    public String osVersion = Build.VERSION.RELEASE;
    public String model = Build.MODEL;
    public String location;

    public RequestEntity(Context context) {
        pid = String.valueOf(PrefsHelper.get(context, "APP_ID", ""));
        userid = String.valueOf(PrefsHelper.get(context, "USER_ID", "0"));
        pkg = context.getPackageName();
        // If the package info lookup fails, appVersion is sent as an empty string.
        try {
            appVersion = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        location = String.valueOf(PrefsHelper.get(context, "LOCATION", ""));
    }
}
