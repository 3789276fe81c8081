package com.renmerel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class FileUtils2 {

    private static final String WRITE_EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * get the cached directories of application
     *
     * @return File cached directory
     */
    public static File getCacheDirectory(Context context) {
        // External cache is used only when storage is mounted and write permission is granted.
        // Otherwise, or if the directory cannot be made, internal cache is used.
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasWriteExternalPermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // if external disk is not mounted or can not write please use internalDisk
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    public static String buildFileName(String url) {
        String[] tmp = url.split("\\u002E");
        // split never returns null here. The length is 0 only when url consists of dots alone, and
        // then "" is returned.
        if (tmp != null && tmp.length > 0) {
            String fileName = tmp[tmp.length - 1];
            String[] parts = null;
            if (fileName.contains("?")) {
                parts = fileName.split("\\?");
            } else if (fileName.contains("&")) {
                parts = fileName.split("&");
            }
            if (parts != null && parts.length > 0) fileName = parts[0];
            // text after the last dot that holds a slash is no extension: the last path segment has none
            return FileUtils.joinPath(FileUtils.getBaseDir(), CryptoUtils.md5(url) + (fileName.contains("/") ? "" : "." + fileName));
        }
        return "";
    }

    /**
     * Same naming rule as above, but the base directory is resolved through the context.
     */
    public static String buildFileName(Context context, String url) {
        String[] tmp = url.split("\\u002E");
        if (tmp != null && tmp.length > 0) {
            String fileName = tmp[tmp.length - 1];
            String[] parts = null;
            if (fileName.contains("?")) {
                parts = fileName.split("\\?");
            } else if (fileName.contains("&")) {
                parts = fileName.split("&");
            }
            if (parts != null && parts.length > 0) fileName = parts[0];
            // text after the last dot that holds a slash is no extension: the last path segment has none
            return FileUtils.joinPath(FileUtils.getBaseDir(context), CryptoUtils.md5(url) + (fileName.contains("/") ? "" : "." + fileName));
        }
        return "";
    }

    private static File getExternalCacheDir(Context context) {
        // Builds the path <external storage>/Android/data/<package>/cache by hand.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                // Returning null makes getCacheDirectory fall back to the internal cache.
                return null;
            }
            try {
                // The .nomedia file keeps media scanners from indexing cached files. A failure to
                // create it is ignored and the directory is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // ignore e
            }
        }
        return appCacheDir;
    }

    private static boolean hasWriteExternalPermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(WRITE_EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    private FileUtils2() {
        // hide
    }

}
