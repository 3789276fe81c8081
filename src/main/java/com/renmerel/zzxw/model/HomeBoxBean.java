/*
 * Two read-only timestamps in seconds; for example, a serverTime of 100 and a nextTime of 160 give
 * a 60-second countdown.
 */
package com.renmerel.zzxw.model;

/**
 * 首页宝箱：服务器时间与下次可开启时间（秒），倒计时 = nextTime - serverTime
 */
public class HomeBoxBean {
    private long serverTime;
    private long nextTime;

    public long getServerTime() {
        return serverTime;
    }

    public long getNextTime() {
        return nextTime;
    }
}
