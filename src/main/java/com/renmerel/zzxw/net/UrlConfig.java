/*
 * Collects fixed base addresses and page addresses as compile-time string constants.
 */
package com.renmerel.zzxw.net;

/**
 * url配置
 */
public class UrlConfig {
    public static final String BASE_URL = "https://news.app.example/api/";
    public static final String BASE_REPORT_URL = "https://report.example/";
    public static final String BASE_TOUTIAO_URL = "https://open.snssdk.com/";
    public static final String BASE_HIPPO_URL = "http://api.partner.example/";
    /**
     * Private, so it serves only as the prefix for the page constants below.
     */
    private static final String BASE_M_URL = "https://m.app.example/";
    public static final String USER_PROTO = BASE_M_URL + "index.html#/userAgreement";// 用户协议
    /**
     * Each page path sits after '#', the fragment, which the browser keeps on the client side;
     * this one has an empty route.
     */
    public static final String TASK_FRAGMENT = BASE_M_URL + "index.html#/";
    public static final String WITHDRAWAL = BASE_M_URL + "index.html#/withdrawal";
    public static final String HELP_CENTER = BASE_M_URL + "index.html#/help";
    public static final String GOLD_COIN = BASE_M_URL + "index.html#/gold";
    public static final String INPUT_INVITE_CODE = BASE_M_URL + "index.html#/inviteCode";
    public static final String NEW_USER_GUIDE = BASE_M_URL + "index.html#/guide";
}
