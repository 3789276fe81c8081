/*
 * Caches the news read rule in a static field backed by the NEWS_RULE preference, which stores the
 * rule as Gson JSON.
 */
package com.renmerel.news.utils;

import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.model.NewsReadRuleBean;

/**
 * 服务端配置缓存：阅读规则（news/read/rule）存于内存和偏好 NEWS_RULE
 */
public class ConfigCache {

    private static NewsReadRuleBean newsRule;

    /** 没有取到过规则时为 null */
    public static NewsReadRuleBean getNewsRule() {
        // While nothing is stored, the empty default parses to null, so each call re-reads the
        // preference until a rule is set.
        if (newsRule == null) {
            newsRule = new Gson().fromJson(PreferenceHelper.getString("NEWS_RULE", ""), NewsReadRuleBean.class);
        }
        return newsRule;
    }

    public static void setNewsRule(NewsReadRuleBean rule) {
        newsRule = rule;
        PreferenceHelper.setString("NEWS_RULE", new Gson().toJson(rule));
    }
}
