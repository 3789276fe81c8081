/*
 * Static accessors for the device brand, model and OS release from Build, and for the current
 * Wi-Fi connection's SSID and MAC address from WifiManager.
 */
package com.renmerel.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getWifiName(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : info.getSSID();
    }

    public static String getMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * Fetches the system service through the application context; a missing WifiManager yields
     * null, which the public getters turn into an empty string.
     */
    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }
}
