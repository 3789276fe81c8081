/*
 * Wraps one SharedPreferences with a single editor made at construction. Puts and removes collect
 * in that editor and reach the file only when commit runs. Reads go straight to the preferences,
 * so they do not see writes that are not yet committed.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * SharedPreferences 读写的包装：写操作在 commit 时一起提交
 */
public class SharedPrefs {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
    }

    public void remove(String key) {
        editor.remove(key);
    }

    public void commit() {
        editor.commit();
    }
}
