/*
 * Application entry point: it keeps the app Context in a static field and then sets up
 * preferences, the database, activity tracking, file downloads and the Toutiao ad SDK, all before
 * any activity is created.
 */
package com.renmerel.app;

import android.app.Application;
import android.content.Context;

import com.renmerel.ad.ToutiaoAdLoader;
import com.renmerel.app.manager.ActivityStackManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.renmerel.db.DbManager;
import com.renmerel.provider.preference.PreferenceHelper;

/**
 * 应用入口
 */
public class App extends Application {

    /** 首页是否已经启动 */
    public static boolean IS_HOME_PAGE_START = false;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything started below which calls App.getContext, such as
        // AdManager's request parameters, gets a non-null Context.
        context = getApplicationContext();
        PreferenceHelper.init(this);
        DbManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        FileDownloader.setup(this);
        // 头条广告 SDK（信息流、激励视频）
        ToutiaoAdLoader.getInstance().init(this);
    }
}
