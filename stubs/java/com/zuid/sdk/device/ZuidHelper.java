// Stand-in for the zuid device-id SDK (not served): the id is derived from ANDROID_ID.
package com.zuid.sdk.device;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class ZuidHelper {
    public static String getZuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("zuid" + androidId).getBytes()).toString().replace("-", "");
    }
}
