// Stand-in for Baidu mobads AdView (SDK not served): only the static app id setter the app calls.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    /** The app id set last, read by this stand-in's native loader. */
    public static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
