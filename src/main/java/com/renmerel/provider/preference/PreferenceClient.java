/*
 * Reads and writes typed preference values in another component through a ContentResolver,
 * encoding everything into the URI path as <authority>/<preferenceName>/<type>/<key>/<value>.
 * Writes go through insert with empty ContentValues, reads go through query with the default value
 * in the last segment, and removals go through delete on a /remove or /clear path. Reads expect a
 * one-row cursor whose first column holds the value, and they fall back to the caller's default
 * when the query or cursor access throws. The resolver is fetched once from the first Context
 * given and is shared by all calls.
 */
package com.renmerel.provider.preference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class PreferenceClient {

    /**
     * Set lazily by ensureResolver. Every public method checks it first, so the lock is taken only
     * while it is still null.
     */
    private static ContentResolver resolver;

    public static void putString(Context context, String authorities, String preferenceName, String key, String value) {
        if (resolver == null) {
            ensureResolver(context);
        }
        // Only string values are URI-encoded. The numeric and boolean methods append the value's
        // text directly, so a float 1.5 becomes the segment 1.5.
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/string/" + key + "/" + Uri.encode(value));
        resolver.insert(uri, new ContentValues());
    }

    public static void putBoolean(Context context, String authorities, String preferenceName, String key, boolean value) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/boolean/" + key + "/" + value);
        resolver.insert(uri, new ContentValues());
    }

    public static void putInt(Context context, String authorities, String preferenceName, String key, int value) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/int/" + key + "/" + value);
        resolver.insert(uri, new ContentValues());
    }

    public static void putLong(Context context, String authorities, String preferenceName, String key, long value) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/long/" + key + "/" + value);
        resolver.insert(uri, new ContentValues());
    }

    public static void putFloat(Context context, String authorities, String preferenceName, String key, float value) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/float/" + key + "/" + value);
        resolver.insert(uri, new ContentValues());
    }

    public static String getString(Context context, String authorities, String preferenceName, String key, String defaultValue) {
        if (resolver == null) {
            ensureResolver(context);
        }
        // The default travels in the URI so the provider can return it when the key is absent. A
        // null default becomes the text null after Uri.encode and string concatenation.
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/string/" + key + "/" + Uri.encode(defaultValue));
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String value;
        try {
            // A null cursor makes moveToFirst throw, which lands in the catch and yields
            // defaultValue.
            cursor.moveToFirst();
            value = cursor.getString(0);
        } catch (Exception e) {
            value = defaultValue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Both a null result and the literal text null come back as an empty string, so this
        // method never returns null. With a null default, a missing key therefore reads as empty.
        return value == null || value.equals("null") ? "" : value;
    }

    public static boolean getBoolean(Context context, String authorities, String preferenceName, String key, boolean defaultValue) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/boolean/" + key + "/" + defaultValue);
        Cursor cursor = resolver.query(uri, null, null, null, null);

        // The provider reports booleans as 1 or 0; any other integer reads as false.
        int value = defaultValue ? 1 : 0;
        try {
            cursor.moveToFirst();
            value = cursor.getInt(0);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value == 1;
    }

    public static int getInt(Context context, String authorities, String preferenceName, String key, int defaultValue) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/int/" + key + "/" + defaultValue);
        Cursor cursor = resolver.query(uri, null, null, null, null);

        try {
            cursor.moveToFirst();
            // defaultValue is overwritten only if the read succeeds. Any exception, such as the
            // null cursor returned when the provider fails on a value of another type, keeps the
            // caller's default.
            defaultValue = cursor.getInt(0);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    public static long getLong(Context context, String authorities, String preferenceName, String key, long defaultValue) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/long/" + key + "/" + defaultValue);
        Cursor cursor = resolver.query(uri, null, null, null, null);

        try {
            cursor.moveToFirst();
            defaultValue = cursor.getLong(0);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    public static float getFloat(Context context, String authorities, String preferenceName, String key, float defaultValue) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/float/" + key + "/" + defaultValue);
        Cursor cursor = resolver.query(uri, null, null, null, null);

        try {
            cursor.moveToFirst();
            defaultValue = cursor.getFloat(0);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * Double-checked under the class lock, so concurrent first callers assign the resolver once.
     */
    private static void ensureResolver(Context context) {
        synchronized (PreferenceClient.class) {
            if (resolver == null) {
                resolver = context.getContentResolver();
            }
        }
    }

    public static void removeKeys(Context context, String authorities, String preferenceName, String[] keys) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/remove");
        // The keys to remove travel as selectionArgs; a null array removes nothing but still
        // commits.
        resolver.delete(uri, null, keys);
    }

    public static void clearKeys(Context context, String authorities, String preferenceName) {
        if (resolver == null) {
            ensureResolver(context);
        }
        Uri uri = Uri.parse("content://" + authorities + "/" + preferenceName + "/clear");
        // Empties every key in the named preference file.
        resolver.delete(uri, null, null);
    }

}
