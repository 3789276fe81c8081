/*
 * Holds process-wide SDK state in static fields: application context, channel, app id, user agent,
 * app version, cache path and the current task item. init fills them, treats an app id that
 * differs from the last one stored as a new account by clearing saved config and user info, and on
 * its first call starts the refresher, cache cleanup and install-time record. Configs reload only
 * when the app id changes. Getters return what init or the setters stored, so before init the
 * context is null and getSharedPreferences returns null.
 */
package com.fenneLin.ymsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import com.fenneLin.model.TaskItem;
import com.fenneLin.config.AppConfig;
import com.fenneLin.crypto.HashUtils;
import com.fenneLin.utils.RewardApi;
import com.fenneLin.utils.SdkRefresher;
import com.fenneLin.utils.StringUtils;

import java.io.File;

public class YmSdk {
    private static Context appContext;
    public static String channel;
    public static String userAgent;
    public static String appVersion;
    public static String appId;
    /** The partner (app) id the reward server knows this app by: the appId given to init. */
    public static String partnerId;
    private static String cachePath;
    /**
     * Guards the one-time startup block in init.
     */
    private static boolean started;
    private static boolean taskFilter = true;
    private static TaskItem taskItem;
    public static boolean isEnabled;

    private static void loadConfigs() {
        AppConfig.LoadUserInfo();
        RewardApi.GetSetupConfig();
    }

    /**
     * Walks directories recursively and deletes only files; directories stay even when emptied.
     * Any exception is printed and stops the walk.
     */
    private static void deleteOldFiles(File file) {
        try {
            if (!file.exists())
                return;
            File[] files = file.listFiles();
            if (files == null)
                return;
            for (File mFile : files) {
                if (mFile.isDirectory()) {
                    deleteOldFiles(mFile);
                } else if (System.currentTimeMillis() - mFile.lastModified() > 30 * 24 * 3600 * 1000L) {
                    mFile.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Sets up the cache directory and removes files older than 30 days in the background
    private static void prepareCacheDir() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // cachePath is assigned on this background thread, as a hidden directory on
                    // external storage.
                    cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ibkcache/";
                    // The file named "a" only serves to get its parent, the cache directory, which
                    // mkdirs creates.
                    File f = new File(cachePath + "a");
                    f.getParentFile().mkdirs();
                    deleteOldFiles(f.getParentFile());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static String getLocalCachePath(String file) {
        // The name is hashed with HashUtils.encode and appended to the cache directory path.
        return cachePath + HashUtils.encode(file);
    }

    public static SharedPreferences getSharedPreferences() {
        if (appContext == null)
            return null;
        return appContext.getSharedPreferences("ibkad_config", Context.MODE_PRIVATE);
    }

    public static TaskItem getTaskItem() {
        return taskItem;
    }

    public static void init(Context context, String channel, String appId) {
        appContext = context.getApplicationContext();
        if (StringUtils.isNotBlank(channel)) {
            YmSdk.channel = channel;
        }
        if (StringUtils.isBlank(appId)) {
            appId = "8098";
        }
        boolean newAppId = false;
        // Calling init again with the same id, compared ignoring case, skips this block and
        // loadConfigs.
        if (StringUtils.isNotBlank(appId) && !appId.equalsIgnoreCase(YmSdk.appId)) {
            // last_reward_appid is persisted, so config and user info are wiped only when the id
            // differs from the one stored last time, not on every process start.
            if (!appId.equalsIgnoreCase(AppConfig.GetString("last_reward_appid", ""))) {
                AppConfig.clearConfig();
                AppConfig.clearUserInfo();
                AppConfig.PutString("last_reward_appid", appId);
            }
            YmSdk.appId = appId;
            partnerId = appId;
            newAppId = true;
        }
        if (StringUtils.isBlank(userAgent)) {
            try {
                // Any Throwable while creating the WebView falls back to the fixed user-agent
                // string.
                userAgent = new WebView(appContext).getSettings().getUserAgentString();
            } catch (Throwable e) {
                userAgent = "Mozilla/5.0 (Linux; Android 4.4.4; Nexus 4 Build/KTU84P) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/33.0.0.0 Mobile Safari/537.36";
            }
        }
        if (StringUtils.isBlank(appVersion)) {
            try {
                // versionName of this package; any exception falls back to a fixed version.
                appVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (Exception e) {
                appVersion = "4.3";
            }
        }
        if (!started) {
            started = true;
            SdkRefresher.refresh();
            prepareCacheDir();
            // Written only when no install time is stored (0), so the first recorded start is
            // kept.
            if (AppConfig.GetLong("app_install_time", 0) == 0) {
                AppConfig.PutLong("app_install_time", System.currentTimeMillis());
            }
            Log.i("xxxxxxxxxxxxxxx", "Ym sdk current version is 3.7-1.3; " +
                    "release time = 2019-05-21 19:30:00");
        }
        // Runs after the startup block; loadConfigs loads user info before requesting the setup
        // config.
        if (newAppId) {
            loadConfigs();
        }
    }

    public static boolean isTaskFilter() {
        return taskFilter;
    }

    public static void setTaskFilter(boolean taskFilter) {
        YmSdk.taskFilter = taskFilter;
    }

    public static void setTaskItem(TaskItem item) {
        taskItem = item;
    }
}
