/*
 * Serves SharedPreferences values to other components through content URIs whose first path
 * segment names the preference file. query reads one typed value, taking its default from the
 * URI's last segment, and returns it as a one-row SingleValueCursor. insert parses the value from
 * the same position and commits it, delete removes listed keys or clears the file, and openFile
 * hands out the raw file read-only. Failures in query, insert and delete are caught, so callers
 * see a null cursor, a null result or a count of zero rather than an exception.
 */
package com.renmerel.provider.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class PreferencesContentProvider extends ContentProvider {
    //表名/type/key/defaultValue
    public static final String TYPE_STRING = "string";
    public static final String TYPE_INT = "int";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_FLOAT = "float";
    //表名/remove
    public static final String ACTION_REMOVE = "remove";
    public static final String ACTION_CLEAR = "clear";

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        try {
            List<String> pathlist = uri.getPathSegments();
            String preferenceName = pathlist.get(0);
            String type = pathlist.get(1);
            String key = pathlist.get(2);
            String defaultValue = Uri.parse("content://" + uri.getAuthority() + "/"
                    + preferenceName + "/" + type + "/" + key + "/").toString();
            defaultValue = Uri.decode(uri.toString().replace(defaultValue, ""));
            // A parse error on the default, a missing segment or a stored value of a different
            // type all throw and end in the catch below, which returns null.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            Object value = null;
            switch (type) {
                case TYPE_STRING:
                    value = sharedPreferences.getString(key, defaultValue);
                    break;
                case TYPE_INT:
                    value = sharedPreferences.getInt(key, Integer.parseInt(defaultValue));
                    break;
                case TYPE_BOOLEAN:
                    // Cursor has no boolean column type, so booleans go out as 1 or 0, which
                    // PreferenceClient.getBoolean turns back.
                    value = sharedPreferences.getBoolean(key, Boolean.parseBoolean(defaultValue)) ? 1 : 0;
                    break;
                case TYPE_LONG:
                    value = sharedPreferences.getLong(key, Long.parseLong(defaultValue));
                    break;
                case TYPE_FLOAT:
                    value = sharedPreferences.getFloat(key, Float.parseFloat(defaultValue));
                    break;
                default:
                    // An unknown type leaves value null, so the cursor still has one row but no
                    // usable value.
                    Log.e("ContentProvider","读取数据类型异常");
            }
            return new SingleValueCursor(key, value);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        try {
            List<String> pathlist = uri.getPathSegments();
            String preferenceName = pathlist.get(0);
            String type = pathlist.get(1);
            String key = pathlist.get(2);
            String value = Uri.parse("content://" + uri.getAuthority() + "/"
                    + preferenceName + "/" + type + "/" + key + "/").toString();
            // Uses the same prefix cutting as query, so .../jjgj/boolean/flag/true yields true.
            // Any text other than true, ignoring case, makes parseBoolean store false.
            value = Uri.decode(uri.toString().replace(value, ""));
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

            switch (type) {
                case TYPE_STRING:
                    // commit writes synchronously, so a read made right after insert returns sees
                    // the new value.
                    sharedPreferences.edit().putString(key, value).commit();
                    break;
                case TYPE_INT:
                    sharedPreferences.edit().putInt(key, Integer.parseInt(value)).commit();
                    break;
                case TYPE_BOOLEAN:
                    sharedPreferences.edit().putBoolean(key, Boolean.parseBoolean(value)).commit();
                    break;
                case TYPE_LONG:
                    sharedPreferences.edit().putLong(key, Long.parseLong(value)).commit();
                    break;
                case TYPE_FLOAT:
                    sharedPreferences.edit().putFloat(key, Float.parseFloat(value)).commit();
                    break;
                default:
                    Log.e("ContentProvider","写入数据类型异常");
            }

        } catch (Exception e) {
        }
        // Observers of the URI are notified even when the write threw or the type was unknown.
        getContext().getContentResolver().notifyChange(uri, null);
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        try {
            List<String> pathlist = uri.getPathSegments();
            String preferenceName = pathlist.get(0);
            String action = pathlist.get(1);
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

            switch (action) {
                case ACTION_REMOVE:
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Keys come from selectionArgs; a null array commits an empty edit.
                    if (selectionArgs != null) {
                        for (String key : selectionArgs) {
                            editor.remove(key);
                        }
                    }
                    editor.commit();
                    break;
                case ACTION_CLEAR:
                    sharedPreferences.edit().clear().commit();
                    break;
                default:
                    Log.e("ContentProvider","action错误");
            }
        } catch (Exception e) {
            Log.e("prefs.example", e.getMessage());
        }
        // Always reports zero rows, whatever was removed.
        return 0;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        try {
            List<String> pathlist = uri.getPathSegments();
            if (pathlist != null && pathlist.size() > 0) {
                String preferenceName = pathlist.get(0);
                // The preference directory is taken as shared_prefs beside the app's files
                // directory, and the first segment is used as the file name exactly as given.
                File sharedPreferencesDir = new File(getContext().getFilesDir().getParentFile().getAbsolutePath() + "/shared_prefs");
                File sharedPreferencesFile = new File(sharedPreferencesDir, preferenceName);
                // Comparing canonical paths rejects any name that resolves outside shared_prefs,
                // such as ../databases/x, before a descriptor is opened.
                if (!sharedPreferencesFile.getCanonicalPath().startsWith(sharedPreferencesDir.getCanonicalPath() + File.separator)) {
                    return null;
                }
                return ParcelFileDescriptor.open(sharedPreferencesFile, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Nothing is prepared here; each operation opens its preference file through getContext on
        // demand.
        return false;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Updates change nothing here; values change only through insert.
        return 0;
    }
}
