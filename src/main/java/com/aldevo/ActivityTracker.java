/*
 * Feeds host activity resume and pause events into the Baidu StatService and keeps per-period
 * activity counters in EventPrefs. BdvSdk forwards its onActivityResume and onActivityPause calls
 * here. Stats work runs only while both the bdvsdk_event_total and bdvsdk_event_act_ext prefs are
 * on. Outside the main process that work is handed to StatisticsService instead. The resumeTime
 * stored in onResumed is what onPaused subtracts to add whole seconds of use.
 */
package com.aldevo;

import android.app.Activity;

import com.baidu.mobstat.StatService;

import unnamed.AppContextHolder;
import unnamed.Logger;

public class ActivityTracker {
    /**
     * Set true on the first resume and never cleared here, so isResumed reports whether any
     * activity has ever resumed.
     */
    private static boolean resumed;
    /**
     * Epoch millis of the last main-process resume. While it is 0, onPaused adds no time.
     */
    private static long resumeTime;

    public static void onResumed(Activity activity) {
        // instanceof is false only for null, so a null activity skips everything.
        if (activity instanceof Activity) {
            if (EventPrefs.isTotalEnabled() && EventPrefs.isActExtEnabled()) {
                if (BdvSdk.isMainProcess()) {
                    StatService.onResume(activity);
                    resumeTime = System.currentTimeMillis();
                    if (!BdvSdk.isInitialized()) {
                        BdvSdk.initStat(AppContextHolder.getContext());
                    }
                    Logger.log("hre", "onResume");
                } else {
                    BdvSdk.startStatService();
                }
            }

            resumed = true;
            // 满足上报条件时上报累计的活跃次数和时长，然后更新上报时间
            if (EventPrefs.shouldReportCreate()) {
                EventPrefs.getInstance().recordActive(
                        EventPrefs.getTotalActive(),
                        EventPrefs.getTotalActiveTime());
                // Storing now also moves the create timestamp that shouldReportActive measures
                // from, so this must stay before that check.
                EventPrefs.saveLastCreateTime();
            }
            // 新的活跃周期：活跃次数记为 1，时长清零，然后更新活跃时间
            boolean newPeriod = EventPrefs.shouldReportActive();
            if (newPeriod) {
                EventPrefs.setTotalActive(1);
                EventPrefs.setTotalActiveTime(0);
                EventPrefs.saveLastActiveTime();
            }

            // 其他情况累加
            if (EventPrefs.isTotalEnabled()
                    && EventPrefs.isActExtEnabled()
                    && !newPeriod) {
                // The resume that opened a new period is the 1 set above, so it is not added again.
                EventPrefs.setTotalActive(EventPrefs.getTotalActive() + 1);
            }
        }

    }

    public static void onPaused(Activity activity) {
        if (activity instanceof Activity
                && EventPrefs.isTotalEnabled()
                && EventPrefs.isActExtEnabled()) {
            if (BdvSdk.isMainProcess()) {
                StatService.onPause(activity);
                if (!BdvSdk.isInitialized()) {
                    BdvSdk.initStat(AppContextHolder.getContext());
                }

                // Example: a resume at 10,000 ms and a pause at 12,500 ms add 2 seconds; integer
                // division drops the remaining 500 ms.
                if (resumeTime > 0) {
                    long time = System.currentTimeMillis() - resumeTime;
                    int total = (int) (time / 1000);
                    EventPrefs.setTotalActiveTime(EventPrefs.getTotalActiveTime() + total);
                }
                Logger.log("hre", "onPause");
            } else {
                BdvSdk.startStatService();
            }
        }
    }


    public static boolean isResumed() {
        return resumed;
    }
}
