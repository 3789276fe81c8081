/*
 * Sends analytics events through ReportClient as flat string maps, each holding the event name
 * plus one event-specific key.
 */
package com.renmerel.app.manager;

import com.renmerel.zzxw.net.api.ReportClient;

import java.util.HashMap;

/**
 * 打点：页面浏览、元素点击、登录结果上报到 sea
 */
public class StatTracker {

    public static void trackPageView(String page) {
        report("page_view", "page", page);
    }

    public static void trackElementClick(String page, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        report("element_click", "id", id, params);
    }

    public static void trackLogin(String type) {
        report("login", "type", type);
    }

    private static void report(String event, String key, String value) {
        report(event, key, value, new HashMap<>());
    }

    /**
     * event and key are written last, so they override any entry of the same name in params. For
     * example, trackElementClick("home", "share") sends page=home, event=element_click, id=share.
     */
    private static void report(String event, String key, String value, HashMap<String, String> params) {
        params.put("event", event);
        params.put(key, value);
        ReportClient.createRetrofit().reportToSea(params);
    }
}
