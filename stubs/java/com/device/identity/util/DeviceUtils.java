// Stand-in for the com.device.identity device utils (not served): the IMEI from the platform, "" where it may not be read.
package com.device.identity.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            // Since Android 10 apps may not read it (SecurityException).
            return "";
        }
    }
}
