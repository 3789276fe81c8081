package com.fenneLin.utils;

import com.fenneLin.config.AppConfig;

/**
 * Starts a new day's counters: on the first start of a day the used ad prompts and opened rewards are reset.
 */
public class SdkRefresher {
    public static void refresh() {
        if (!DeviceUtils2.IsSameDay(AppConfig.GetLong("refresh_time", 0))) {
            AppConfig.PutInt("show_ad_prompt_count_used", 0);
            AppConfig.PutInt("reward_opend_count", 0);
            AppConfig.PutLong("refresh_time", System.currentTimeMillis());
        }
    }
}
