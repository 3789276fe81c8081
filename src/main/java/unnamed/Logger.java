/*
 * Static wrappers that forward to android.util.Log at info, debug, warn and error levels. The
 * short aliases delegate to the longer methods, and the one-argument forms use the shared BDVSDK
 * tag.
 */
package unnamed;

import android.util.Log;

/**
 * SDK 日志，统一走 android.util.Log，默认 tag 为 BDVSDK
 */
public class Logger {
    private static final String TAG = "BDVSDK";

    public static void log(String tag, String msg) {
        // String.valueOf passes a null message on as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String msg) {
        error(TAG, msg);
    }
}
