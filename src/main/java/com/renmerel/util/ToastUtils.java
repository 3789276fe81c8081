/*
 * Shows short or long toasts from any thread by posting the Toast call to the main thread through
 * ThreadUtils.
 */
package com.renmerel.util;

import android.content.Context;
import android.widget.Toast;

/**
 * ToastUtils
 */
public class ToastUtils {

    public static void showShort(final Context context, final String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(final Context context, final String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    private static void showToast(final Context context, final String message, final int duration) {
        // Posting lets background callers show toasts, since Toast needs a Looper thread;
        // SafeRunnable prints any exception the toast raises.
        ThreadUtils.postToMainThread(new SafeRunnable() {
            @Override
            protected void doWork() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }
}
