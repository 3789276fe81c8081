package com.baidu.video.jni;

import android.content.Context;

import unnamed.PrefsFactory;
import unnamed.SharedPrefs;

/**
 * This class is used to provide Java call interface.
 */
public class JniInterface {
    /**
     * the class name
     */
    public static final String CLASS_NAME = "com.baidu.video.jni.JniInterface";
    /**
     * Error check max count in one day
     */
    private static final int ERROR_CHECK_MAX_COUNT = 2;
    /**
     * The Context object used to get Application info
     */
    private static Context appContext;
    /**
     * Used to check if library has been loaded success
     */
    private static boolean libraryLoaded = false;
    /**
     * The instance of the singleton class.
     */
    private static JniInterface instance = null;

    /**
     * Prevent instantiation
     */
    private JniInterface() {

    }

    /**
     * To load the Native Library.If it's loaded,this will do nothing.
     * 
     * @param context
     * @return void
     */
    public static void loadLibrary(Context context) {
        // Loads the native library at most once per process. A null context leaves it unloaded, so
        // getInstance keeps returning null.
        if (libraryLoaded)
            return;

        if (context == null)
            return;

        appContext = context.getApplicationContext();

        System.loadLibrary("video_decrypt");

        libraryLoaded = true;
    }

    /**
     * This method is used to return JniInterface instance
     * 
     * @return instance Return intance of JniInterface
     */
    public static synchronized JniInterface getInstance() {
        // Returns null until loadLibrary has run with a context, so callers must check the result.
        if (!libraryLoaded)
            return null;
        if (instance == null) {
            instance = new JniInterface();
        }
        return instance;
    }

    /**
     * Native method to manipulate url
     * 
     * @param context
     * @param url
     * @param encryptKey
     * @return
     */
    private native String decode(Context context, String url, String encryptKey);

    /**
     * This method is used to decrypt url
     * 
     * @param url
     * @param encryptKey
     * @return decrypted url
     */
    public String decrypt(String url, String encryptKey) {
        String result = null;
        if (!libraryLoaded) {
            return null;
        }
        // Decode runs first and the stored record is cleared only afterwards. If decode throws,
        // the record stays as checkErrorLimit wrote it.
        if (checkErrorLimit(appContext)) {
            result = decode(appContext, url, encryptKey);
            clearErrorRecord(appContext);
        }
        return result;
    }

    /**
     * To check if JniDecrypt called before
     * 
     * @param context
     * @return
     */
    private boolean checkErrorLimit(Context context) {
        // With no context there is no record to read, so the call is let through.
        if (context == null)
            return true;

        SharedPrefs prefs = PrefsFactory.getPrefs(context);
        long lastCheckTime = prefs.getLong("jni_error_check_time", 0L);
        int errorCount = prefs.getInt("jni_error_count", 0);
        // The decode is let through, with the count bumped and the time refreshed, only while fewer
        // than 2 attempts are stored, or the last one is over 86400000 ms (24 hours) old. Example: a
        // stored count of 2 checked 25 hours later becomes 3.
        if (errorCount < ERROR_CHECK_MAX_COUNT
                || lastCheckTime + 86400000L < System.currentTimeMillis()) {
            prefs.putInt("jni_error_count", errorCount + 1);
            prefs.putLong("jni_error_check_time", System.currentTimeMillis());
            prefs.commit();
            return true;
        }
        return false;
    }

    /**
     * To clear the saved error info, include error count,error time.
     * 
     * @param context
     * @return
     */
    private void clearErrorRecord(Context context) {
        // Both keys go in one commit, so the count and the time reset together.
        if (context != null) {
            SharedPrefs prefs = PrefsFactory.getPrefs(context);
            prefs.remove("jni_error_check_time");
            prefs.remove("jni_error_count");
            prefs.commit();
        }
    }
}
