package com.sdk.searchsdk.interfaces;

/**
 * 由接入的 APP 打开搜索结果页
 */
public interface NativePagerCallBack {
    void openPager(String url);
}
