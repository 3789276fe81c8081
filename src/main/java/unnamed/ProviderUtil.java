/*
 * Reads one string from a content provider. It queries rows whose key column equals the given key,
 * takes the value column of the first row, and falls back to the caller's default when nothing
 * matches or the query throws.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ProviderUtil {

    private static String LOG_TAG = "ProviderUtil";

    /**
     * An empty key returns null without querying; the sort order is applied even though only one
     * row is read.
     */
    private static Cursor queryCursor(final Context context, final Uri uri, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String[] selectionArgs = new String[]{key};
        String selection = "key" + "=?";
        return context.getContentResolver().query(uri, null, selection, selectionArgs,
                "key COLLATE LOCALIZED ASC");
    }

    private static String queryStringValue(final Context context, final Uri uri, String key, String defaultValue) {
        // An empty or null key returns null here, not defaultValue.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = queryCursor(context, uri, key);
            // Only the first row counts; a row whose value is null replaces the default with null.
            if (cursor != null && cursor.moveToFirst()) {
                defaultValue = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            Logger.w(LOG_TAG, e.toString(), e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * 读取provider中缓存的值
     */
    public static String getProviderValue(final Context context, final Uri uri, String key, String defaultValue) {
        return queryStringValue(context, uri, key, defaultValue);
    }
}
