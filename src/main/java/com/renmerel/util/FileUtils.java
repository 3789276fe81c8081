/*
 * Builds absolute file and directory paths for the app and creates the directories when asked for
 * them. Callers take a directory from getBaseDir or getDownloadDir and join a file name onto it
 * with joinPath or getFilePath.
 */
package com.renmerel.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径
 */
public final class FileUtils {

    private static final String BASE_DIR = "qwkk";

    private FileUtils() {
    }

    public static String joinPath(String dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }

    /** 外部存储上的应用目录 */
    public static String getBaseDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), BASE_DIR);
        // The mkdirs result is ignored, so both an existing directory and a failed creation fall
        // through to returning the path.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 应用缓存目录 */
    public static String getBaseDir(Context context) {
        return FileUtils2.getCacheDirectory(context).getAbsolutePath();
    }

    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the download
        // directory falls back to internal storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getFilePath(String dir, String name) {
        // Gives the same result as joinPath; for example, ("/a", "b.apk") gives "/a/b.apk".
        return joinPath(dir, name);
    }
}
