/*
 * Gives typed access to the private dk_search_sdk SharedPreferences file: put picks the setter
 * from the value's runtime type, and get picks the getter from the default's type.
 */
package com.sdk.searchsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储；值按类型存取，get 的类型由默认值决定（默认值不是 Integer/Boolean/Long/Float 时按字符串读）
 */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dk_search_sdk", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored via toString, and a null value makes putString remove the
            // key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // The default must match how the key was stored; e.g. reading an Integer-stored key with a
        // String default throws ClassCastException.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }
}
