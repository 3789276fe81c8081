/*
 * Writes SDK debug messages to Android's log with Log.d.
 */
package com.sdk.searchsdk.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
