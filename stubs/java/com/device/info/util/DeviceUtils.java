// Stand-in for the com.device.info device utils (not served): a stable uuid derived from ANDROID_ID.
package com.device.info.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {
    public static String getUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("uuid" + androidId).getBytes()).toString();
    }
}
