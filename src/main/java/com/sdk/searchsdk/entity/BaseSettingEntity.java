/*
 * A plain field holder for the init response, with each nested block in its own type. Any block
 * can be null when the parsed data leaves it out.
 */
package com.sdk.searchsdk.entity;

import java.util.List;

/**
 * init 接口返回的全部设置
 */
public class BaseSettingEntity {
    public Base base;
    public AppSettingEntity app;
    public SearchBarWords sdkSearchBarWords;
    /**
     * Each platform carries its pr weight, so a platform can be chosen in proportion to that
     * weight.
     */
    public List<PlatformEntity> platform;
    public RewardSettingEntity rewardSetting;
    public RewardTips rewardTips;
    /** 每天各次领奖的时间范围（秒），每项一个或两个数 */
    public List<int[]> dailyGetRewardTime;

    /** 奖励次数与倒计时；两个 interval 是一个或两个数的秒数范围 */
    public static class Base {
        public int rewardTimes;
        public int remainderTimes;
        public int countdownTime;
        public int[] readInterval;
        public int[] rewardInterval;
    }

    /** 搜索框轮换的热词（按 pr 加权）和图标 */
    public static class SearchBarWords {
        public List<KeyWordEntity> words;
        public String icon;
        public String icon2;
    }

    public static class RewardTips {
        public String intro;
        public String rule;
        public String enablePic;
        public String disablePic;
    }
}
