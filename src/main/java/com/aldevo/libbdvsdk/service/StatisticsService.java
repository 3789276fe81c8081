/*
 * Runs as an Android service that turns start intents into statistics reports. onCreate sets up
 * the SDK with the configured app id. Each start command first makes sure the stat library is
 * initialized, then forwards an event action that carries both an id and a label to
 * StatService.onEvent. Binding is not offered, so clients reach it only through startService.
 */
package com.aldevo.libbdvsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.aldevo.BdvSdk;
import com.aldevo.EventPrefs;

import unnamed.AppConfig;
import unnamed.Logger;

/**
 * Service for asynchronous stat reporting through start intents.
 * It's singleton in one process.
 */
public class StatisticsService extends Service {
    /**
     * init intent
     */
    public static final String INTENT_ACTION_MTJ_INIT = "com.aldevo.libbdvsdk.action_mtj_init";
    /**
     * event intent
     */
    public static final String INTENT_ACTION_MTJ_EVENT = "com.aldevo.libbdvsdk..action_mtj_event";
    /**
     * eventId
     */
    public static final String INTENT_EXTRA_KEY_STR_MTJ_EVENT_ID = "eventId";
    /**
     * label
     */
    public static final String INTENT_EXTRA_KEY_STR_MTJ_EVENT_LABEL = "label";


    @Override
    public void onCreate() {
        super.onCreate();
        BdvSdk.initialize(this, AppConfig.appId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // Runs for every start, so the init action needs no branch of its own: starting with
        // INTENT_ACTION_MTJ_INIT only triggers this check.
        onMtjInit();
        if (INTENT_ACTION_MTJ_EVENT.equals(action)) {
            String eventId = intent.getStringExtra(INTENT_EXTRA_KEY_STR_MTJ_EVENT_ID);
            String label = intent.getStringExtra(INTENT_EXTRA_KEY_STR_MTJ_EVENT_LABEL);
            // An event missing either extra, or with an empty one, is dropped without any log.
            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(label)) {
                onMtjEvent(eventId, label);
            }
        }
        // If the process is killed, the system does not recreate the service for this start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * load mtj config
     */
    public void onRequestMtjConfig() {
        // 更新用户活跃统计
        if (EventPrefs.shouldReportCreate()) {
            // Records the accumulated active count and time before saving the new create time, so
            // the totals are reported at most once per create window.
            EventPrefs eventPrefs = EventPrefs.getInstance();
            eventPrefs.recordActive(EventPrefs.getTotalActive(), EventPrefs.getTotalActiveTime());
            EventPrefs.saveLastCreateTime();
        }
        // 重置用户活跃统计数据
        if (EventPrefs.shouldReportActive()) {
            // Restarts the counters at one active session and zero time.
            EventPrefs.setTotalActive(1);
            EventPrefs.setTotalActiveTime(0);
            EventPrefs.saveLastActiveTime();
        }

    }

    /**
     * init mtj
     */
    public void onMtjInit() {
        if (!BdvSdk.isInitialized()) {
            BdvSdk.initStat(this);
            Logger.debug("Shrs", "mtj inited in service");
        }
    }

    /**
     * notify mtj event
     *
     * @param eventId event id
     * @param label   event label
     */
    public void onMtjEvent(String eventId, String label) {
        // Repeats the init check so a direct call works even when onStartCommand has not run
        // first.
        if (!BdvSdk.isInitialized()) {
            BdvSdk.initStat(this);
        }
        StatService.onEvent(this, eventId, label);
        Logger.debug("Shrs", eventId + " " + label);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }
}
