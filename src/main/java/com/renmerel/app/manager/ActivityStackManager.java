/*
 * Tracks live activities through the lifecycle callbacks. A created activity is appended, a
 * resumed one is moved to the end and a destroyed one is removed, so the last element is the most
 * recently resumed activity still alive.
 */
package com.renmerel.app.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * 活动栈：App 注册的生命周期回调维护，currentActivity 为最上面的页面
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    /**
     * Each activity appears at most once, because onActivityResumed removes it before re-adding
     * it; an entry stays until onActivityDestroyed.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        // Null before the first activity is created and after every tracked activity is destroyed.
        return activities.isEmpty() ? null : activities.getLast();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的页面排到最上面
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
