// Stand-in for the zuid SDK's ZuidHelper (not served): a stable device id from ANDROID_ID.
package com.zuid.sdk.device;

import android.content.Context;
import android.provider.Settings;

public class ZuidHelper {

    public static String getZuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "zuid-" + (id == null ? "" : id);
    }
}
