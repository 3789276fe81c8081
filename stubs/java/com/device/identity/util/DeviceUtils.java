// Stand-in for the device-identity SDK's DeviceUtils (not served): an IMEI-like id from ANDROID_ID.
package com.device.identity.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
