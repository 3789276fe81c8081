/*
 * Static home of the SDK's persistent settings and shared runtime state. The typed Get and Put
 * helpers read and write the "ym_config" SharedPreferences, using apply so writes happen in the
 * background. The user id and host user id live in "ym_user" and are mirrored in an in-memory
 * UserInfo, which each save reloads. Running downloads are held in an in-memory map keyed by ids
 * from a counter. Every preference access goes through YmSdk's application context, so the SDK
 * must be initialised first.
 */
package com.fenneLin.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenneLin.activityComm.DownloadService;
import com.fenneLin.ymsdk.YmSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's key-value config (prefs "ym_config"), the reward user (prefs "ym_user"), the API base address, the
 * registry of running downloads and the scripts NacWebView injects.
 */
public class AppConfig {
    /** Collects the page's ad frames (iframes marked data-ad) and hands them to Client.getIframes(json, contentHeight). */
    public static String iJsIFrameAll = "(function(){var a=[],f=document.querySelectorAll('iframe[data-ad]');"
            + "for(var i=0;i<f.length;i++){var r=f[i].getBoundingClientRect(),d=f[i].dataset,x=window.scrollX,y=window.scrollY;"
            + "a.push({rect:{left:r.left+x,top:r.top+y,right:r.right+x,bottom:r.bottom+y},"
            + "params:{pid:d.pid,ad_id:d.adId,channalCode:d.channalCode,dsp:d.dsp}});}"
            + "window.Client.getIframes(JSON.stringify(a),document.body.scrollHeight);})()";
    /** Scrolls the page to the given y (%s, page units). */
    public static String iJsIFrameScroll = "window.scrollTo(0,%s)";

    /**
     * Replaced as a whole by LoadUserInfo and clearUserInfo rather than edited in place. Callers
     * of getUser keep whichever instance they already received.
     */
    private static UserInfo user = new UserInfo();
    /**
     * A linked map, so tasks keep their insertion order. All access goes through methods
     * synchronized on the class.
     */
    private static final Map<Long, DownloadService.DownloadInfo> downloads = new LinkedHashMap<>();
    /**
     * Starts at 1 and only grows, so task ids are above 0 and are not reused within a process run,
     * even after ClearDownloadTask.
     */
    private static long nextTaskId = 1;

    public static class UserInfo {
        private long userId;
        private String outUserId;

        public long getUserId() {
            return userId;
        }

        /** Logged in once the host app has bound its own user (YmConfig.setOutUserId). */
        public boolean isLogin() {
            // An empty stored string counts as not logged in.
            return outUserId != null && outUserId.length() > 0;
        }
    }

    /**
     * name selects the preferences file: "ym_config" for settings, "ym_user" for the user.
     */
    private static SharedPreferences prefs(String name) {
        return YmSdk.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs("ym_config");
    }

    public static String GetString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void PutString(String key, String value) {
        // apply writes to disk in the background, but a Get right after it already sees the new
        // value from the in-memory preferences.
        prefs().edit().putString(key, value).apply();
    }

    public static int GetInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void PutInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long GetLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void PutLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean GetBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void PutBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static float GetFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public static void PutFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static void clearConfig() {
        // Clears only "ym_config"; the user file and the download registry are left untouched.
        prefs().edit().clear().apply();
    }

    public static void clearUserInfo() {
        prefs("ym_user").edit().clear().apply();
        // Also resets the cached user, so getUser reports id 0 and not logged in without needing a
        // reload.
        user = new UserInfo();
    }

    public static void LoadUserInfo() {
        UserInfo u = new UserInfo();
        // When nothing has been saved, the defaults are id 0 and no host user id.
        u.userId = prefs("ym_user").getLong("user_id", 0);
        u.outUserId = prefs("ym_user").getString("out_user_id", null);
        user = u;
    }

    /** Stores and loads the user the server gave for this device. */
    public static void SaveUser(long userId) {
        prefs("ym_user").edit().putLong("user_id", userId).apply();
        // Reloading reads both fields, so saving one keeps the other as stored.
        LoadUserInfo();
    }

    public static void SaveOutUserId(String outUserId) {
        prefs("ym_user").edit().putString("out_user_id", outUserId).apply();
        LoadUserInfo();
    }

    public static UserInfo getUser() {
        return user;
    }

    public static String getBaseUrl() {
        return "http://api.reader.example";
    }

    public static synchronized void ClearDownloadTask() {
        downloads.clear();
    }

    /**
     * Scans the running tasks one by one, comparing addresses. A null url matches nothing.
     */
    public static synchronized boolean ContainDownloadTask(String url) {
        for (DownloadService.DownloadInfo info : downloads.values())
            if (info.url != null && info.url.equals(url))
                return true;
        return false;
    }

    /** Registers a running download; the id it returns is above 0. */
    public static synchronized long AddDownloadTask(DownloadService.DownloadInfo info) {
        // For example, the first call returns 1 and the second returns 2.
        long id = nextTaskId++;
        downloads.put(id, info);
        return id;
    }

    public static synchronized void UpdateDownloadTask(long taskId, String packageName) {
        // Unknown or already finished ids are ignored.
        DownloadService.DownloadInfo info = downloads.get(taskId);
        if (info != null)
            info.packageName = packageName;
    }

    /**
     * Has the same effect as RemoveDownloadTask: both drop the entry and ignore unknown ids.
     */
    public static synchronized void CompleteDownloadTask(long taskId) {
        downloads.remove(taskId);
    }

    public static synchronized void RemoveDownloadTask(long taskId) {
        downloads.remove(taskId);
    }
}
