/*
 * Read-only app-wide switches and texts. Any flag missing from the data stays false, so
 * pureVersion, video and search all default to off.
 */
package com.renmerel.zzxw.model;

/**
 * 全局开关与文案
 */
public class GlobalConfigBean {
    private boolean pureVersion;
    private boolean showVideo;
    private boolean showSearch;
    private String searchBarTitle;
    private String redPackTips;

    public boolean isPureVersion() {
        return pureVersion;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    public String getSearchBarTitle() {
        return searchBarTitle;
    }

    public String getRedPackTips() {
        return redPackTips;
    }
}
