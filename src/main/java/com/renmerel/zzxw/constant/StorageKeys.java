/*
 * Names the string keys under which the app stores and later reads back local values such as user
 * identity, tokens, location, ad and red-bag configuration, and one-time guide flags. Every field
 * is implicitly public static final, so callers use these constants instead of literals. The code
 * that writes an entry and the code that reads it must agree on the exact string, case included,
 * as with tokenExpireTimeKey, whose value is lower-case unlike the rest.
 */
package com.renmerel.zzxw.constant;

/**
 * All values are distinct, even where two fields share a comment: adPosConfigKey is AD_POS_CONFIG
 * while adConfigKey is AD_CONFIG, and dayOfYearKey is DAYOFYEAR while dayOfYearNoticeKey is
 * DAY_OF_YEAR_NOTICE, so each pair addresses separate entries.
 */
public interface StorageKeys {
    //ip
    String netIpKey = "NET_IP";
    //utdid
    String utdidKey = "UTDID";
    //是否跳转登录
    String jumpLoginKey = "JUMP_LOGIN";
    //是否展示视频引导
    String showVideoGuideKey = "SHOW_VIDEO_GUIDE";
    //是否显示赚现金tip
    String showVideoEarnTipKey = "SHOW_VIDEO_EARN_TIP";
    //是否显示搜索框引导
    String showSearchViewKey = "SHOW_SEARCH_VIEW";
    //搜索框默认文案
    String defaultSearchTextKey = "DEFAULT_SEARCH_TEXT";
    //首页红包配置
    String feedRedBagConfigKey = "FEED_RED_BAG_CONFIG";
    //广告配置
    String adPosConfigKey = "AD_POS_CONFIG";
    //整点红包信息
    String hourRedBagInfoKey = "HOUR_RED_BAG_INFO";
    //红包提示
    String redBagNoticeKey = "RED_BAG_NOTICE";
    //头条ocpc信息
    String toutiaoOcpcKey = "TOUTIAO_OCPC";
    //年天数
    String dayOfYearKey = "DAYOFYEAR";
    //轮播图
    String bannerDataKey = "BANNER_DATA";
    //年天数
    String dayOfYearNoticeKey = "DAY_OF_YEAR_NOTICE";
    //首页红包提示
    String homeRedBagTipKey = "HOME_RED_BAG_TIP";
    //阅读新闻提示
    String readNewsTipKey = "READ_NEWS_TIP";
    //灰度配置数据
    String grayInfoDataKey = "GRAY_INFO_DATA";
    //用户设备gid
    String userGidKey = "USER_GID";
    //用户id
    String userIdKey = "USER_ID";
    //用户token
    String userTokenKey = "USER_TOKEN";
    //渠道信息
    String channelInfoKey = "CHANNEL_INFO";
    //toutiao token
    String toutiaoAccessTokenKey = "TOUTIAO_ACCESS_TOKEN";
    //过期时间
    String expiresInKey = "EXPIRES_IN";
    //用户信息
    String userInfoKey = "USER_INFO";
    //新闻规则
    String newsRuleKey = "NEWS_RULE";
    //阅读记录
    String readRecordKey = "READ_RECORD";
    //新用户横幅
    String showNewUserBannerKey = "SHOW_NEW_USER_BANNER";
    //新闻源
    String newsSourceKey = "NEWS_SOURCE";
    //无新闻提示
    String noNewsNoticeKey = "NO_NEWS_NOTICE";
    //新用户引导
    String showNewUserGuideKey = "SHOW_NEW_USER_GUIDE";
    //token过期时间
    String tokenExpireTimeKey = "token_expire_time";
    //底部导航栏
    String navigationListKey = "NAVIGATION_LIST";
    //纯净版本
    String pureVersionKey = "PURE_VERSION";
    //是否显示视频
    String showVideoKey = "SHOW_VIDEO";
    //友盟渠道号
    String umengChannelKey = "UMENG_CHANNEL";
    //推送id
    String registrationIdKey = "REGISTRATION_ID";
    //广告配置
    String adConfigKey = "AD_CONFIG";
    //当前定位的城市
    String cityKey="CITY";
    //当前纬度
    String latitudeKey="LANTITUDE";
    //当前经度
    String longitudeKey="LONGITUDE";
    //设备指纹
    String deviceFingerKey="DEVICE_FINGER";
    //安装应用
    String installedAppsKey="INSTALLED_APPS";
    //安装应用数量
    String installedAppCountKey="INSTALLED_APP_COUNT";

}
