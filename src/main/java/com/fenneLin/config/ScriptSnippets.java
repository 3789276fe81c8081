package com.fenneLin.config;

/**
 * Switches the setup config gives for the page scripts.
 */
public class ScriptSnippets {
    /** Whether ad pages run as ad-coin tasks (config "adcointask" = 1). */
    public static boolean isAdCoinTask() {
        return AppConfig.GetInt("adcointask", 0) == 1;
    }
}
