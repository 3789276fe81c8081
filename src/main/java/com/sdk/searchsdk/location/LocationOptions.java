/*
 * Builder-style options that LocationCallback reads directly. Both sources and the cache are off
 * by default, so at least one source must be enabled before start can succeed.
 */
package com.sdk.searchsdk.location;

/**
 * 定位选项：用哪些定位源、是否先给出系统缓存的位置、更新间隔（毫秒）
 */
public class LocationOptions {
    boolean gps;
    boolean network;
    boolean cache;
    /**
     * Passed as the minimum time between updates; it stays 5000 unless setInterval is called.
     */
    long interval = 5000;

    public LocationOptions enableGps(boolean enable) {
        gps = enable;
        return this;
    }

    public LocationOptions enableNetwork(boolean enable) {
        network = enable;
        return this;
    }

    public LocationOptions enableCache(boolean enable) {
        cache = enable;
        return this;
    }

    public LocationOptions setInterval(long millis) {
        interval = millis;
        return this;
    }
}
