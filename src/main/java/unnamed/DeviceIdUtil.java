/*
 * Derives device identifiers from ANDROID_ID: the raw value, an MD5 of it with a fixed prefix, and
 * an upper-case MD5 of it joined with the build serial.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识：以 ANDROID_ID 为基础，不读需要权限的 IMEI
 */
public class DeviceIdUtil {
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so the derived ids still hash a defined string.
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getOpenUdid(Context context) {
        return DigestUtil.digest("openudid" + getAndroidId(context));
    }

    public static String getCuid(Context context) {
        return DigestUtil.digest(getAndroidId(context) + android.os.Build.SERIAL).toUpperCase();
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
