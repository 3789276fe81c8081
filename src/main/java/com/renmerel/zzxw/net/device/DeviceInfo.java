/*
 * Supplies device details and request parameters through one lazily created instance. These
 * include whole-second timestamps, a signature built from the app secret and two of those
 * timestamps, and device identifiers read from Android system services, secure settings, system
 * properties or DeviceUtil. None of the methods keep state between calls.
 */
package com.renmerel.zzxw.net.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

/**
 * 获取设备信息以及请求接口时所需的相关参数
 */
public class DeviceInfo {
    public static final String CHANNEL_ID = "";
    public static final String APP_KEY = "";
    public static final String APP_SECRET = "";

    public static final String PLATFORM = "Android";
    public static final String VERSION_CODE = "1";

    private DeviceInfo(){}

    public static DeviceInfo getInstance(){
        return DeviceInfo.SingletonHolder.instance;
    }

    /**
     * The holder's instance is created when the holder class is first initialized, which happens
     * on the first getInstance call. JVM class initialization gives one-time, thread-safe
     * construction.
     */
    public static class SingletonHolder{
        private static DeviceInfo instance = new DeviceInfo();
    }


    /**
     * 获取当前时间戳
     */
    public String getTimestamp(){
        // Converts milliseconds to whole seconds by truncating, so 5,000,999 ms gives "5000".
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取当前时间戳前10s
     */
    public String getTimestampBefore() {
        return Long.toString(System.currentTimeMillis() / 1000 - 10);
    }

    /**
     * 根据指定规则生成签名
     */
    public String getSignature() {
        // Reads the clock twice, the earlier timestamp first. The two strings usually differ by
        // 10, or by 11 when a second boundary passes between the reads.
        return SignatureUtil.sign(APP_SECRET, getTimestampBefore(), getTimestamp());
    }

    /**
     * 获取设备IMEI码,需要申请读取设备IMEI码的权限，否则返回"android"
     */
    public String getDeviceImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        int readPhoneStatePermission = ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
        );
        // Without READ_PHONE_STATE the placeholder is returned and TelephonyManager is never
        // queried. With the permission, getDeviceId can still return null.
        if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            imei = "android";
        } else {
            imei = tm.getDeviceId();
        }

        return imei;
    }

    /**
     * 获取设备AndroidId
     */
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备品牌
     */
    public String getDeviceBrand() {
        return com.renmerel.util.DeviceUtil.getDeviceBrand();
    }

    /**
     * 获取设备型号
     */
    public String getDeviceModel() {
        return com.renmerel.util.DeviceUtil.getDeviceModel();
    }

    /**
     * 获取设备操作系统版本号
     */
    public String getDeviceVersion() {
        return com.renmerel.util.DeviceUtil.getDeviceVersion();
    }

    /**
     * 获取当前连接的wifi名称
     */
    public String getWifiName(Context context) {
        return com.renmerel.util.DeviceUtil.getWifiName(context);
    }

    public String getMacAddress(Context context) {
        return com.renmerel.util.DeviceUtil.getMacAddress(context);
    }

    /**
     * 获取系统默认 User-Agent
     */
    public String getUserAgent(Context context) {
        String ua = System.getProperty("http.agent");
        // Returns an empty string instead of null when the property is unset.
        return ua == null ? "" : ua;
    }
}
