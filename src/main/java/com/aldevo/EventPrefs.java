/*
 * Stores the SDK's event switches, activity counters and report timestamps in the private
 * SharedPreferences file bdvsdk_sharedpref, and builds the activity report task. ActivityTracker
 * drives it: shouldReportCreate decides when recordActive sends the accumulated count and seconds,
 * and shouldReportActive decides when those counters restart. Every setter writes synchronously
 * with commit, and every getter defaults to 0 or false when its key is missing.
 */
package com.aldevo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import unnamed.AppContextHolder;
import unnamed.HrFeedConfigTask;
import unnamed.RequestManager;
import unnamed.RequestQueue;
import unnamed.RomUtil;

public class EventPrefs {
    /**
     * Lazily created by getInstance; the lock keeps two threads from building separate instances.
     */
    private static EventPrefs instance;
    private RequestQueue eventQueue;

    private EventPrefs() {
        eventQueue = RequestManager.getQueue(AppContextHolder.getContext());
    }

    public static synchronized EventPrefs getInstance() {
        if (instance == null) {
            instance = new EventPrefs();
        }
        return instance;
    }

    /**
     * Sends the count and total seconds as one HrFeedConfigTask; a task the queue rejects is
     * dropped.
     */
    public void recordActive(int total, int totalActiveTime) {
        HrFeedConfigTask task = new HrFeedConfigTask(AppContextHolder.getContext(), null);
        task.setMode(1);
        task.prepare();
        task.setTime(System.currentTimeMillis());
        task.setCount(total);
        task.setTimeSpan(totalActiveTime);
        if (RequestQueue.canEnqueue(task)) {
            eventQueue.enqueue(task);
        }
    }

    /**
     * Tests run in order, so the first matching ROM decides; the initial value is kept when none
     * match.
     */
    public String getChannelCode() {
        String code = "3516c";
        if (RomUtil.isHuawei()) {
            code = "942j";
        } else if (RomUtil.isMeizu()) {
            code = "875f";
        } else if (RomUtil.isOppo()) {
            code = "563o";
        } else if (RomUtil.isXiaomi()) {
            code = "879d";
        } else if (RomUtil.isVivo()) {
            code = "124p";
        } else if (RomUtil.isSamsung()) {
            code = "1201a";
        } else if (RomUtil.isNubia()) {
            code = "806b";
        }

        return code;
    }

    /**
     * Reads through AppContextHolder, so BdvSdk.initialize must have run.
     */
    private static SharedPreferences getPrefs() {
        return AppContextHolder.getContext().getSharedPreferences("bdvsdk_sharedpref", Context.MODE_PRIVATE);
    }

    public static int getTotalActive() {
        return getPrefs().getInt("bdvsdk_event_total_active", 0);
    }

    public static void setTotalActive(int total) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("bdvsdk_event_total_active", total);
        editor.commit();
    }

    public static int getTotalActiveTime() {
        return getPrefs().getInt("bdvsdk_event_total_active_time", 0);
    }

    public static void setTotalActiveTime(int time) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("bdvsdk_event_total_active_time", time);
        editor.commit();
    }

    public static boolean shouldReportActive() {
        long now = System.currentTimeMillis();
        long lastCreate = getLastCreateTime();

        Date date = new Date(now);
        Date lastDate = new Date(getLastActiveTime());
        // getDay is the day of the week. The day test compares with the last active time, while
        // the now > lastCreate guard and the 24-hour test (86,400,000 ms) use the last create
        // time.
        return now > lastCreate && (date.getDay() != lastDate.getDay() || (now - lastCreate) > 86400000);
    }

    private static long getLastActiveTime() {
        return getPrefs().getLong("bdvsdk_event_lat", 0);
    }

    public static void saveLastActiveTime() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("bdvsdk_event_lat", now);
        editor.commit();
    }

    public static boolean shouldReportCreate() {
        long now = System.currentTimeMillis();
        long lastCreate = getLastCreateTime();

        Date date = new Date(now);
        Date lastDate = new Date(getLastCreateTime());
        // Example: with no stored create time lastCreate is 0, so any current time passes the
        // guard and the 24-hour test and the first call returns true. A clock set back before the
        // stored time returns false.
        return now > lastCreate && (date.getDay() != lastDate.getDay() || (now - lastCreate) > 86400000);
    }

    private static long getLastCreateTime() {
        return getPrefs().getLong("bdvsdk_event_lct", 0);
    }

    public static void saveLastCreateTime() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("bdvsdk_event_lct", now);
        editor.commit();
    }

    /**
     * Master switch: initStat and ActivityTracker check it before any stats work.
     */
    public static boolean isTotalEnabled() {
        return getPrefs().getBoolean("bdvsdk_event_total", false);
    }

    public static void setTotalEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("bdvsdk_event_total", enabled);
        editor.commit();
    }

    public static boolean isActExtEnabled() {
        return getPrefs().getBoolean("bdvsdk_event_act_ext", false);
    }

    public static void setActExtEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("bdvsdk_event_act_ext", enabled);
        editor.commit();
    }

    public static boolean isActEnabled() {
        return getPrefs().getBoolean("bdvsdk_event_act", false);
    }

    public static void setActEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("bdvsdk_event_act", enabled);
        editor.commit();
    }
}
