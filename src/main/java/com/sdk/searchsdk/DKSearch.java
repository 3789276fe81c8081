/*
 * Static entry point of a search SDK that keeps the server settings in one shared field and
 * answers UI queries from it. init stores the pid, posts it to the init endpoint and starts
 * location updates. The init response fills the settings, stores reward counts and the logo flag,
 * may reload app hot words and may start a one-second countdown. requestBaseSettings runs again
 * when a user id is set; it refreshes reward and ad fields in that same settings object and can
 * restart the countdown. The countdown runs on a Handler, resets to 3600 seconds each time it
 * reaches zero and notifies the registered reward listeners. Getters return empty defaults until
 * the init response arrives, and again after onDestory.
 */
package com.sdk.searchsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.sdk.searchsdk.location.LocationCallback;
import com.sdk.searchsdk.location.LocationOptions;
import com.sdk.searchsdk.entity.AppSettingEntity;
import com.sdk.searchsdk.entity.BaseEntity;
import com.sdk.searchsdk.entity.BaseSettingEntity;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.entity.PlatformEntity;
import com.sdk.searchsdk.entity.RewardSettingEntity;
import com.sdk.searchsdk.interfaces.NativePagerCallBack;
import com.sdk.searchsdk.interfaces.RewardCountListener;
import com.sdk.searchsdk.interfaces.SearchResultCallback;
import com.sdk.searchsdk.request.HotWordsRequest;
import com.sdk.searchsdk.request.KeyWordReportTask;
import com.sdk.searchsdk.request.NativeListRequest;
import com.sdk.searchsdk.request.RequestEntity;
import com.sdk.searchsdk.utils.HotWordCache;
import com.sdk.searchsdk.utils.HttpUtils;
import com.sdk.searchsdk.utils.JsonParser;
import com.sdk.searchsdk.utils.Logger;
import com.sdk.searchsdk.utils.PrefsHelper;
import com.sdk.searchsdk.utils.RequestHeaders;
import com.sdk.searchsdk.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class DKSearch {
    private static BaseSettingEntity settings;

    /**
     * Stores pid under APP_ID, where getAppId and requestBaseSettings read it back, then sends the
     * init request and begins location updates. An empty or null pid returns before anything is
     * stored or sent.
     */
    public static void init(Context context, String pid) {
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        PrefsHelper.put(context, "APP_ID", pid);

        requestInit(context, pid);
        updateLocation(context);
    }


    protected static String getAppId(Context context) {
        return String.valueOf(PrefsHelper.get(context, "APP_ID", ""));
    }

    /***
     * 首次启动APP调用的初始化接口
     *
     * @param context
     * @param pid
     */
    private static void requestInit(final Context context, String pid) {
        // Headers are rebuilt from the context before each post, so the request carries the
        // current device values.
        HttpUtils.setHeaders(RequestHeaders.build(context));
        Map<String, Object> params = RequestParams.toMap(new RequestEntity(context));
        params.put("pid", pid);
        // The user id defaults to "0" until setUesrId stores one, and isRewardEnabled treats "0"
        // as no user.
        params.put("userid", PrefsHelper.get(context, "USER_ID", "0"));
        try {
            HttpUtils.post("https://api.search.example/v3/init/",
                    params,
                    new HttpUtils.Callback() {
                        @Override
                        public void onResult(String result) {
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            BaseEntity entity = JsonParser.parseInit(result);
                            // Only code 0 replaces settings; any other code leaves the previous
                            // settings, or null, in place.
                            if (entity.code == 0) {//请求成功
                                settings = (BaseSettingEntity) entity.data;
                                // REWARD_COUNT_SERIVCE is stored whether or not the app section is
                                // present, and getRewardCount uses it as the default for
                                // REWARD_COUNT.
                                DKSearch.putIntPref(context, "REWARD_COUNT_SERIVCE", (settings.base.rewardTimes));
                                if (settings.app != null) {//APP的信息
                                    DKSearch.putIntPref(context, "REWARD_COUNT", (settings.base.remainderTimes));

                                    DKSearch.saveShowLogo(context, settings.app.isShowLogo);
                                    String version = settings.app.appHotWordsVersion;
                                    String oldVersion = DKSearch.getPref(context, "APP_WORDS_VERISON");
                                    int count = HotWordCache.getInstance(context).getCount();
                                    Logger.d("DKSearch", "APP热词数量为：" + count);
                                    // The cached app hot words are kept only when the cache is
                                    // non-empty and the versions match or either version is empty.
                                    // For example, versions "3" and "4" with 20 cached words
                                    // trigger a reload, and so does an empty cache with any
                                    // versions.
                                    if ((TextUtils.isEmpty(version) || TextUtils.isEmpty(oldVersion) || version.equals(oldVersion)) && count > 0) {

                                    } else {
                                        HotWordsLoader.getInstance().load(context, "app");
                                    }


                                    // The countdown value is set even when the timer isn't
                                    // started, so a chain already running picks up the new value
                                    // on its next tick.
                                    setServiceTime(((BaseSettingEntity) entity.data).base.countdownTime);
                                    // Both the remaining reward count and the countdown must be
                                    // nonzero; startTimer ignores the call while a tick chain is
                                    // running.
                                    if (settings.base.remainderTimes != 0 && ((BaseSettingEntity) entity.data).base.countdownTime != 0) {
                                        startTimer();
                                    }
                                }


                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check runs once HttpUtils.post returns and never looks at the response, so the
        // first launch loads app hot words even when the init request fails.
        if ((boolean) PrefsHelper.get(context, "IS_FIRST_REGIST_SDK", true)) {
            PrefsHelper.put(context, "IS_FIRST_REGIST_SDK", false);
            HotWordsLoader.getInstance().load(context, "app");
        }

    }

    /**
     * The response fields are copied into the existing settings object rather than replacing it,
     * so fields this endpoint doesn't return, such as sdkSearchBarWords and the hot word count,
     * keep their init values. This expects settings and settings.app to be filled by an earlier
     * init response; if they are not, the first assignment throws, the exception is printed and
     * the callback isn't invoked.
     */
    protected static void requestBaseSettings(final Context context, HttpUtils.Callback callback) {
        try {

            HttpUtils.setHeaders(RequestHeaders.build(context));
            Map<String, Object> params = RequestParams.toMap(new RequestEntity(context));
            params.put("pid", getAppId(context));
            params.put("userid", PrefsHelper.get(context, "USER_ID", "0"));
            HttpUtils.post("https://api.search.example/v3/base/",
                    params,
                    new HttpUtils.Callback() {
                        @Override
                        public void onResult(String result) {
                            try {
                                Logger.d("com.sdk.searchsdk.DKSearch", "===result===" + result);
                                BaseEntity entity = JsonParser.parseBase(result);

                                settings.app.remainderTimes = ((AppSettingEntity) entity.data).remainderTimes;
                                settings.app.isReward = ((AppSettingEntity) entity.data).isReward;
                                settings.app.isOpenAd = (((AppSettingEntity) entity.data).isOpenAd);
                                settings.app.countdownTime = ((AppSettingEntity) entity.data).countdownTime;
                                settings.app.showAppHotWords = ((AppSettingEntity) entity.data).showAppHotWords;
                                settings.app.pid = ((AppSettingEntity) entity.data).pid;
                                settings.app.asid = ((AppSettingEntity) entity.data).asid;
                                settings.app.isShowHotPageAd = ((AppSettingEntity) entity.data).isShowHotPageAd;
                                settings.app.isShowResultPageAd = ((AppSettingEntity) entity.data).isShowResultPageAd;
                                settings.app.dailyLimitIntro = ((AppSettingEntity) entity.data).dailyLimitIntro;


                                // The base copies are kept in step with the app copies because the
                                // init path and startTimer's caller read countdownTime and
                                // remainderTimes from settings.base.
                                settings.base.countdownTime = ((AppSettingEntity) entity.data).countdownTime;
                                settings.base.remainderTimes = ((AppSettingEntity) entity.data).remainderTimes;
                                setServiceTime(((AppSettingEntity) entity.data).countdownTime);
                                DKSearch.putIntPref(context, "REWARD_COUNT", (((AppSettingEntity) entity.data).remainderTimes));
                                if (((AppSettingEntity) entity.data).countdownTime != 0 && ((AppSettingEntity) entity.data).remainderTimes != 0) {
                                    startTimer();
                                }
                                if (callback != null) {
                                    // The callback receives null, not the response text; it only
                                    // signals that the refresh finished.
                                    callback.onResult(null);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 定时
     */
    private static Handler handler = new Handler();
    private static long serviceTime;

    /**
     * Each tick reschedules itself before checking the countdown, so the chain repeats every
     * second until removed. With serviceTime 2, the ticks see 2, 1 and 0; at 0 the value resets to
     * 3600, listeners are notified and the decrement leaves 3599.
     */
    private static Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            Logger.d("com.sdk.searchsdk.DKSearch", "serviceTime==========" + serviceTime + " !!!");
            if (serviceTime == -1L) {
                // A value of -1 can only come from setServiceTime. Removing callbacks here cancels
                // the repost queued at the top of run, and clearing the flag lets startTimer begin
                // a new chain.
                handler.removeCallbacks(DKSearch.timerTask);
                serviceRunning = false;
                return;
            }
            if (serviceTime == 0L) {
                serviceTime = 3600L;
                Logger.d("com.sdk.searchsdk.DKSearch", "serviceTime=" + serviceTime + " !!!");
                // Listeners run on the handler's thread, once per full countdown.
                if (rewardListeners != null && rewardListeners.size() > 0) {
                    for (RewardCountListener listener : rewardListeners) {
                        listener.updateRewardCount();
                    }
                }
            }
            serviceTime--;
        }
    };


    /**
     * Guards startTimer, and is cleared by the -1 tick, userLogout and onDestory.
     */
    private static boolean serviceRunning = false;

    protected static void startTimer() {
        // The flag stops a second tick chain from starting; after onDestory (handler null) none
        // starts. post returns false when the message could not be queued, so a failed post leaves
        // startTimer free to try again.
        if (!serviceRunning && handler != null) {
            serviceRunning = handler.post(timerTask);

        }

    }

    /**
     * Created once and restarted on later calls, so it keeps the context and options of the first
     * call.
     */
    private static LocationCallback locationHelper;

    protected static void updateLocation(final Context context) {
        // The stored location is cleared first, so without permission, or until a fix arrives,
        // readers see an empty string instead of an old coordinate.
        PrefsHelper.put(context, "LOCATION", "");
        //判断是否授权，如果未授权，则不能获取地理坐标
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationOptions options = new LocationOptions();
        options.enableGps(true).enableNetwork(true).enableCache(true).setInterval(5000);
        if (locationHelper == null) {
            locationHelper = new LocationCallback(context, options) {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        // Stored as "longitude,latitude", longitude first.
                        PrefsHelper.put(context, "LOCATION", location.getLongitude() + "," + location.getLatitude());
                    }
                }

                @Override
                public void onLocationFailed() {
                    PrefsHelper.put(context, "LOCATION", "");
                }
            };
            locationHelper.start();
        } else {
            locationHelper.restart();
        }
    }

    /**
     * Returns null before the init response; otherwise it draws from the search bar words by
     * weight.
     */
    protected static KeyWordEntity pickRandomHotWord() {
        if (settings == null) {
            return null;
        }
        return pickWeightedKeyWord(settings.sdkSearchBarWords.words);
    }

    protected static KeyWordEntity pickWeightedKeyWord(List<KeyWordEntity> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // A single word is returned without drawing, even if its weight is 0.
        if (list.size() == 1) {
            return list.get(0);
        }
        int sum = 0;
        for (KeyWordEntity keyword : list) {
            sum += keyword.pr;
        }
        // nextInt needs a positive bound, so a zero weight sum draws 0 and returns the last word.
        int random = sum > 0 ? new Random().nextInt(sum) : 0;
        sum = 0;
        KeyWordEntity word = null;
        // The chosen word is the first whose running total of the weights, its own included, is
        // above the draw. With pr 2, 3, 5 the sum is 10, so draws 0–1 give the first, 2–4 the
        // second and 5–9 the third; a word of weight 0 is never chosen.
        for (KeyWordEntity e : list) {
            word = e;
            sum += e.pr;
            if (sum > random)
                break;
        }
        return word;
    }

    protected static boolean isAppHotWordsShown() {
        if (settings == null || settings.app == null) {
            return false;
        }
        // Only the value 1 turns the app hot words on; any other value, or missing settings, hides
        // them.
        return settings.app.showAppHotWords == 1;
    }


    protected static boolean isHotPageAdEnabled() {
        if (settings == null || settings.app == null) {
            return false;
        }
        // The global ad switch and the hot page switch must both equal 1.
        return settings.app.isOpenAd == 1 && settings.app.isShowHotPageAd == 1;
    }

    protected static boolean isResultPageAdEnabled() {
        if (settings == null || settings.app == null) {
            return false;
        }
        // Same rule as isHotPageAdEnabled, with the result page switch in place of the hot page
        // switch.
        return settings.app.isOpenAd == 1 && settings.app.isShowResultPageAd == 1;
    }

    /**
     * Returns an empty string before the init response or when it had no app section.
     */
    protected static String getPid() {
        if (settings == null || settings.app == null) {
            return "";
        }
        return settings.app.pid;
    }

    protected static String getAsid() {
        if (settings == null || settings.app == null) {
            return "";
        }
        return settings.app.asid;
    }


    /**
     * The page number and page size are passed to the task as strings, in that order.
     */
    protected static void requestNativeList(Context context, int pageNum, int pageSize, SearchResultCallback callback) {
        NativeListRequest listRequest = new NativeListRequest(context, callback);
        listRequest.execute(String.valueOf(pageNum),
                String.valueOf(pageSize));
    }

    protected static String getPref(Context context, String key) {
        return String.valueOf(PrefsHelper.get(context, key, ""));
    }

    /**
     * An empty or null value is ignored, leaving whatever was stored under the key before.
     */
    protected static void putStringPref(final Context context, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        PrefsHelper.put(context, key, value);
    }

    protected static void saveShowLogo(Context context, int isShowLogo) {
        PrefsHelper.put(context, "isShowLogo", (isShowLogo));
    }

    /**
     * Reads the int saved by saveShowLogo; before one is saved, the default 0 gives false.
     */
    protected static boolean isShowLogo(Context context, int flag) {
        return Integer.parseInt(PrefsHelper.get(context, "isShowLogo", 0).toString()) == 1;
    }


    /**
     * The type string selects the word set; requestInit's reload passes "app".
     */
    protected static void requestHotWords(Context context, String type, SearchResultCallback callback) {
        HotWordsRequest request = new HotWordsRequest(context, callback);
        request.execute(type);
    }

    static void reportKeyWords(Context context, int amount, List<KeyWordEntity> list) {
        KeyWordReportTask task = new KeyWordReportTask(context, list, amount);
        task.execute();
    }

    /**
     * Null until the init response arrives, as for getSearchIcon2.
     */
    protected static String getSearchIcon() {
        if (settings == null) {
            return null;
        }
        return settings.sdkSearchBarWords.icon;
    }

    protected static String getSearchIcon2() {
        if (settings == null) {
            return null;
        }
        return settings.sdkSearchBarWords.icon2;
    }


    private static List<RewardCountListener> rewardListeners = new ArrayList<>();

    protected static boolean isRewardEnabled(Context context) {
        if (settings == null || settings.app == null) {
            return false;
        }
        String userId = (String) PrefsHelper.get(context, "USER_ID", "0");
        // True only when the server flag isReward is 1 and the stored user id is neither "0" nor
        // empty.
        return settings.app.isReward == 1 && !TextUtils.equals("0", userId) && !TextUtils.isEmpty(userId);
    }

    /**
     * The id is stored before the refresh because requestBaseSettings reads USER_ID into its
     * parameters.
     */
    public static void setUesrId(final Context context, String userId) {
        PrefsHelper.put(context, "USER_ID", userId);
        requestBaseSettings(context, null);
    }

    /**
     * Clears the flag along with the queued ticks, so a later startTimer can start a fresh chain;
     * the countdown value itself is left as it was.
     */
    public static void userLogout(Context context) {
        PrefsHelper.put(context, "USER_ID", "0");
        serviceRunning = false;
        if (handler != null && timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
    }

    /**
     * Afterwards the handler and task are null, so startTimer does nothing from then on, and each
     * settings getter returns its empty default until init succeeds again.
     */
    public static void onDestory() {
        serviceRunning = false;
        if (handler != null && timerTask != null) {
            handler.removeCallbacks(timerTask);
            handler = null;
            timerTask = null;
        }
        settings = null;
    }

    protected static int getHotWordsCount() {
        if (settings == null || settings.app == null) {
            return 0;
        }
        return settings.app.appHotWordsCount;
    }

    protected static RewardSettingEntity getRewardSetting() {
        if (settings == null) {
            return null;
        }
        return settings.rewardSetting;
    }


    protected static PlatformEntity pickPlatform() {
        if (settings == null) {
            return null;
        }
        List<PlatformEntity> list = settings.platform;
        if (list.size() == 1) {
            return list.get(0);
        }
        int sum = 0;
        for (PlatformEntity entity : list) {
            sum += entity.pr;
        }
        Random random = new Random();
        int r = sum > 0 ? random.nextInt(sum) : 0;
        sum = 0;
        PlatformEntity entity = null;
        for (PlatformEntity e : list) {
            sum += e.pr;
            entity = e;
            // Here the comparison is sum >= r. With pr 2, 3 and 5, draws 0–2 give the first entry,
            // 3–5 the second and 6–9 the third, and a first entry of weight 0 is still chosen on a
            // draw of 0.
            if (sum >= r)
                break;
        }
        return entity;
    }

    /**
     * Returns an empty string before init, while getRewardRule and the picture getters return null
     * in the same state.
     */
    protected static String getRewardIntro() {
        if (settings == null) {
            return "";
        }
        return settings.rewardTips.intro;
    }

    protected static String getDailyLimitIntro() {
        if (settings == null || settings.app == null) {
            return null;
        }
        return settings.app.dailyLimitIntro;
    }

    protected static String getRewardRule() {
        if (settings == null) {
            return null;
        }
        return settings.rewardTips.rule;
    }

    protected static int randomReadInterval() {
        if (settings == null) {
            return 0;
        }
        int[] seconds = settings.base.readInterval;
        if (seconds.length == 1) {
            return seconds[0];
        }
        // Draws whole seconds inclusive of both ends, in either order: [30, 10] gives nextInt(21)
        // + 10, so a value from 10 to 30. A one-element array returns that element.
        return new Random().nextInt(Math.max(seconds[0], seconds[1]) - Math.min(seconds[0], seconds[1]) + 1)
                + Math.min(seconds[0], seconds[1]);

    }

    protected static int randomRewardInterval() {
        if (settings == null) {
            return 0;
        }
        int[] seconds = settings.base.rewardInterval;
        if (seconds.length == 1) {
            return seconds[0];
        }
        // Same inclusive draw as randomReadInterval, over the reward interval pair.
        return new Random().nextInt(Math.max(seconds[0], seconds[1]) - Math.min(seconds[0], seconds[1]) + 1)
                + Math.min(seconds[0], seconds[1]);

    }

    protected static int getRewardCount(Context context, String key) {
        // For REWARD_COUNT the default is the stored REWARD_COUNT_SERIVCE, which itself defaults
        // to 0. With no REWARD_COUNT saved and a service value of 5, the result is 5; other keys
        // default to 0.
        return (int) PrefsHelper.get(context, key, key.equals("REWARD_COUNT") ? getRewardCount(context, "REWARD_COUNT_SERIVCE") : 0);
    }


    protected static String getEnablePic() {
        if (settings == null) {
            return null;
        }
        return settings.rewardTips.enablePic;
    }

    protected static String getDisablePic() {
        if (settings == null) {
            return null;
        }
        return settings.rewardTips.disablePic;
    }

    protected static int randomDailyRewardTime(int index) {
        if (settings == null || index < 0) {
            return 0;
        }
        List<int[]> list = settings.dailyGetRewardTime;
        if (list == null || list.size() == 0) {
            return 0;
        }
        int[] data;
        // An index past the end falls back to the first range, so with two ranges, index 2 uses
        // list.get(0); a negative index has already returned 0.
        if (list.size() <= index) {
            data = list.get(0);
        } else {
            data = list.get(index);
        }
        if (data.length == 1) {
            return data[0];
        }
        // Same inclusive draw as randomReadInterval: [60, 120] gives nextInt(61) + 60.
        return new Random().nextInt(Math.max(data[0], data[1]) - Math.min(data[0], data[1]) + 1)
                + Math.min(data[0], data[1]);

    }

    protected static void putIntPref(Context context, String key, int value) {
        PrefsHelper.put(context, key, (value));
    }

    /**
     * Read by timerTask on its next tick: -1 stops the chain, and 0 triggers a reset to 3600 with
     * a listener notification.
     */
    protected static void setServiceTime(long time) {
        DKSearch.serviceTime = time;
    }

    protected static void addRewardListener(RewardCountListener listener) {
        // A listener already in the list isn't added twice, so each one gets a single
        // updateRewardCount per countdown.
        if (!rewardListeners.contains(listener)) {
            rewardListeners.add(listener);
        }
    }

    protected static void removeRewardListener(RewardCountListener listener) {
        rewardListeners.remove(listener);
    }



    /**
     * Held statically until replaced; setNativePagerCallBack(null) clears it.
     */
    private static NativePagerCallBack nativePagerCallBack;

    public static void setNativePagerCallBack(NativePagerCallBack pagerCallBack) {
        nativePagerCallBack = pagerCallBack;
    }

    protected static NativePagerCallBack getNativePagerCallBack() {
        return nativePagerCallBack;
    }


}
