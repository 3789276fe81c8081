// Stand-in for Umeng's MobclickAgent (the served analytics 8.0.0 jar does not load without its unserved common module): page sessions are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
