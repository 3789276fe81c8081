package com.sdk.searchsdk.entity;

/**
 * 接入 APP 的设置（init 的 app 块，以及 base 接口的 data），开关字段 1 为开、0 为关
 */
public class AppSettingEntity {
    public int isShowLogo;
    public String appHotWordsVersion;
    public int appHotWordsCount;
    public int showAppHotWords;
    public int isReward;
    public int isOpenAd;
    public int isShowHotPageAd;
    public int isShowResultPageAd;
    public String pid;
    public String asid;
    public int countdownTime;
    public int remainderTimes;
    public String dailyLimitIntro;
}
