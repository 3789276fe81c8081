/*
 * Exposes static typed getters and setters over PreferenceClient for one fixed preference name.
 * Calls go to a provider whose authority is the app's package name followed by
 * .PreferencesContentProvider. init must be called with a Context before any getter or setter;
 * otherwise each of them throws a RuntimeException. Every call passes the stored Context straight
 * through, so the first call also fixes the ContentResolver that PreferenceClient caches.
 */
package com.renmerel.provider.preference;

import android.content.Context;

public class PreferenceHelper {
    /**
     * Stored exactly as passed to init. A later init call replaces it, but PreferenceClient keeps
     * the resolver obtained from the first Context.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }
    public static void setBoolean(String key, boolean value) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        // The authority is derived on each call from the package name, so package p gives
        // p.PreferencesContentProvider.
        PreferenceClient.putBoolean(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        // Returns true only when the provider reports 1.
        return PreferenceClient.getBoolean(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, defaultValue);
    }

    public static void setString(String key, String value) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        PreferenceClient.putString(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, value);
    }

    public static String getString(String key, String defaultValue) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        // Inherits PreferenceClient's rule that a missing or null value reads as an empty string,
        // never null.
        return PreferenceClient.getString(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, defaultValue);
    }

    public static void setInt(String key, int value) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        PreferenceClient.putInt(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, value);
    }

    public static int getInt(String key, int defaultValue) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        return PreferenceClient.getInt(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, defaultValue);
    }

    public static void setLong(String key, long value) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        PreferenceClient.putLong(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, value);
    }

    public static long getLong(String key, long defaultValue) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        return PreferenceClient.getLong(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, defaultValue);
    }

    public static void setFloat(String key, float value) {
        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        PreferenceClient.putFloat(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, value);
    }

    public static float getFloat(String key, float defaultValue) {

        if (appContext == null) {
            throw new RuntimeException("PreferenceHelper not init");
        }
        return PreferenceClient.getFloat(appContext, appContext.getPackageName() + ".PreferencesContentProvider", getPreferenceName(), key, defaultValue);
    }

    /**
     * Every helper method reads and writes this one name, so changing it points all of them at a
     * different preference file.
     */
    public static String getPreferenceName(){
        return "jjgj";
    }
    
}
