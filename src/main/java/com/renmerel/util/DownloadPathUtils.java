/*
 * Maps a download URL to its local save path by passing the context and URL to
 * FileUtils2.buildFileName.
 */
package com.renmerel.util;

import android.content.Context;

/**
 * 下载文件的保存路径：md5(url).后缀
 */
public final class DownloadPathUtils {

    private DownloadPathUtils() {
    }

    public static String getSavePath(Context context, String url) {
        return FileUtils2.buildFileName(context, url);
    }
}
