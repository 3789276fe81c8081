/*
 * Entry point of the SDK. initialize wires up the application context, native library, image
 * loader, networking, request queue and StatService, then reports an action_start event. All state
 * is static, so appContext, appId and the callback are shared process-wide. initialize must run
 * before requestChannels, isMainProcess or startStatService, since each reads appContext.
 * requestChannels enqueues a ChannelTask whose listener turns the outcome into a SdkCallback call,
 * and the activity hooks pass straight through to ActivityTracker.
 */
package com.aldevo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.baidu.video.jni.JniInterface;
import com.aldevo.feed.ChannelList;
import com.aldevo.libbdvsdk.service.StatisticsService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppContextHolder;
import unnamed.ChannelDefaults;
import unnamed.ChannelTask;
import unnamed.ImageDownloader;
import unnamed.ImageKeyGenerator;
import unnamed.ImageCdnHelper;
import unnamed.ImageLoaderClient;
import unnamed.ImageLoaderConfig;
import unnamed.ImageMemoryCache;
import unnamed.ImageQueueType;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.RequestError;
import unnamed.RequestManager;
import unnamed.RequestQueue;
import unnamed.RequestTask;
import unnamed.StatReporter;
import unnamed.TaskListener;
import unnamed.TraceLog;

public class BdvSdk {
    /**
     * True when an eighth of the VM's max heap is at least 64 MiB. It stays true if the image
     * loader was already configured.
     */
    public static boolean largeHeap = true;

    public static final String TAG = "BDVSDK";
    public static final String LIB_PACKAGE = "com.aldevo.libbdvsdk";

    private static Context appContext;

    /**
     * Set by initStat once the total pref is on; ActivityTracker retries initStat while it is
     * false.
     */
    private static boolean initialized;
    private static RequestQueue eventStore;
    private static ChannelTask channelRequest;
    private static ChannelList channelData;

    private static SdkCallback callback;
    /**
     * Shared by every channel request: success delivers the parsed channels, error reports
     * failure, and start is ignored.
     */
    private static TaskListener requestListener = new TaskListener() {
        @Override
        public void onSuccess(RequestTask task) {
            notifyChannels();
        }

        @Override
        public void onStart(RequestTask task) {
        }

        @Override
        public void onError(RequestTask task, RequestError.Type error) {
            notifyFailure();
        }

    };
    private static String appId = "";

    public static void initialize(Context context, String appId) {
        // Keeps the application context rather than the caller's, so the static field holds no
        // activity.
        appContext = context.getApplicationContext();

        // Runs first so an empty appId throws before any subsystem starts.
        setAppId(appId);

        // AppContextHolder must be ready before initStat, which reads EventPrefs through it.
        AppContextHolder.init(appContext);

        initJni(appContext);
        initImageLoader(appContext);
        initNetwork(appContext);

        // initStore has to run before requestChannels, which enqueues into eventStore.
        initStore(appContext);
        initStat(appContext);
        TraceLog.tag = "bdvsdk_init" + BdvSdk.appId;
        TraceLog.record(TraceLog.tag, TraceLog.tag);

        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("tpl", "action_start"));
        // The event carries the app id as a query string, e.g. ?appid=abc for appId abc.
        StatReporter.getInstance(appContext).report(pairList, "?appid=" + BdvSdk.appId);
    }

    public static void onActivityResume(Activity activity) {
        ActivityTracker.onResumed(activity);
    }

    public static void onActivityPause(Activity activity) {
        ActivityTracker.onPaused(activity);
    }

    private static void initJni(Context context) {
        JniInterface.loadLibrary(context);
    }

    private static void initImageLoader(Context context) {
        // Skips reconfiguring when the shared loader was already set up, by the host app or an
        // earlier call.
        if (ImageLoaderClient.getInstance().isConfigured()) {
            return;
        }

        // Four threads on devices with more than two cores, otherwise three.
        int threads = Runtime.getRuntime().availableProcessors() > 2 ? 4 : 3;
        // Example: a 512 MiB max heap gives a 64 MiB cache and sets largeHeap; 256 MiB gives 32
        // MiB and clears it.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        largeHeap = memoryCacheSize >= 64 * 1024 * 1024;
        // Memory and disk keys both come from ImageCdnHelper.computeImageKey, so a URL maps to the
        // same key in both caches.
        ImageLoaderConfig config = new ImageLoaderConfig.Builder(context.getApplicationContext())
                .setThreadCount(threads)
                .setThreadPriority(3)
                .setMemoryCache(new ImageMemoryCache(memoryCacheSize))
                .setQueueType(ImageQueueType.FIFO)
                .setMemoryKeyGenerator(new ImageKeyGenerator() {
                    @Override
                    public String generate(String url) {
                        return ImageCdnHelper.computeImageKey(url);
                    }
                })
                .setDiskKeyGenerator(new ImageKeyGenerator() {
                    @Override
                    public String generate(String url) {
                        return ImageCdnHelper.computeImageKey(url);
                    }
                })
                .setDownloader(new ImageDownloader(context.getApplicationContext()) {
                    @Override
                    protected InputStream openStream(String imageUri, Object extra) {
                        return super.openStream(imageUri, extra);
                    }
                })
                .build();
        ImageLoaderClient.getInstance().configure(config);
    }

    private static void initNetwork(Context context) {
        NetworkManager.init(context);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Does nothing, and leaves initialized false, until the "bdvsdk_event_total" pref is on.
     * Inside the app's main process it sets up StatService directly. In any other process it
     * starts StatisticsService instead.
     */
    public static void initStat(Context context) {
        if (!EventPrefs.isTotalEnabled()) {
            return;
        }
        // initialize mtj sdk
        if (isMainProcess()) {
            StatService.setAppKey("YOUR_MTJ_APP_KEY");

            StatService.setSessionTimeOut(1);

            StatService.setSendLogStrategy(context, SendStrategyEnum.APP_START, 1, false);
            // The channel code passed to StatService depends on the device ROM as detected by
            // EventPrefs.
            String code = EventPrefs.getInstance().getChannelCode();
            Logger.log("hrt", "channel=" + code);
            StatService.setAppChannel(context, code, true);
        } else {
            startStatService();
        }

        // Reached from both branches, so a non-main process also counts as initialized once the
        // service start is attempted.
        initialized = true;
    }

    public static void startStatService() {
        Intent intent = new Intent();
        intent.setAction("com.aldevo.libbdvsdk.action_mtj_init");
        // Package and class together make the intent explicit, aimed at StatisticsService in this
        // app.
        intent.setPackage(AppContextHolder.getContext().getPackageName());
        intent.setClass(appContext, StatisticsService.class);
        // On Android 8.0 (API 26) and later nothing is started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                AppContextHolder.getContext().startService(intent);
            } catch (Exception e) {
                // A failing startService is logged and swallowed, so a lifecycle callback does not
                // throw from here.
                Logger.log(BdvSdk.TAG, e.getMessage());
            }
        }
    }

    private static void initStore(Context context) {
        eventStore = RequestManager.getQueue(context);
    }

    private static void setAppId(String appId) {
        // Null and empty strings both fail TextUtils.isEmpty.
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("bdvsdk: appId is empty!");
        }
        BdvSdk.appId = appId;

        // Example: appId abc makes the prefix bdvsdk_appid_abc.
        AppIdPrefix.PREFIX = "bdvsdk_appid_" + appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setCallback(SdkCallback callback) {
        BdvSdk.callback = callback;
    }

    private static void notifyChannels() {
        // With no callback set, results are dropped.
        if (callback == null) {
            return;
        }
        // A success without a parsed list is reported as a failure.
        if (channelData == null || channelData.getChannels() == null) {
            notifyFailure();
        } else {
            callback.onChannelsLoaded(channelData.getChannels());
        }
    }

    public static void notifyFailure() {
        if (callback == null) {
            return;
        }
        callback.onFailure();
    }

    public static void requestChannels() {
        // Each call replaces channelData, so notifyChannels always reads the list of the most
        // recent call.
        channelData = new ChannelList();
        // Defaults from ChannelDefaults apply only where they are non-empty, as
        // ChannelConfig.updateConfig checks.
        channelData.config.updateConfig(ChannelDefaults.title, ChannelDefaults.subtitle, ChannelDefaults.icon);

        channelRequest = new ChannelTask(appContext, requestListener, channelData);
        channelRequest.setMode(1);
        channelRequest.prepare();
        channelRequest.setTime(System.currentTimeMillis());
        // If the queue refuses the task, no callback fires for this call.
        if (RequestQueue.canEnqueue(channelRequest)) {
            eventStore.enqueue(channelRequest);
        }
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // Stays empty when no running process matches or the lookup throws.
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List processes = am.getRunningAppProcesses();
            Iterator iterator = processes.iterator();
            ActivityManager.RunningAppProcessInfo info;
            // If several entries share the pid, the last one wins.
            while (iterator.hasNext()) {
                info = (ActivityManager.RunningAppProcessInfo) (iterator.next());
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return processName;
        }
        return processName;
    }

    /**
     * 当前进程是否为宿主应用的主进程
     */
    public static boolean isMainProcess() {
        // The application's processName is the main process name, so a secondary process such as
        // app:remote compares unequal. appContext must already be set by initialize.
        return appContext.getApplicationInfo().processName.equalsIgnoreCase(getProcessName(appContext));
    }

    /**
     * Implemented by the host and registered with setCallback. A channel request's success or
     * error leads to exactly one of these two calls.
     */
    public interface SdkCallback {

        void onChannelsLoaded(List<ChannelList.Channel> channels);

        void onFailure();

    }

}
