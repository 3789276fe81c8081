/*
 * SearchActivity shows title in its list and passes url to openPager.
 */
package com.sdk.searchsdk.entity;

/**
 * 原生搜索结果列表的一项
 */
public class ResultEntity {
    public String title;
    public String url;
    public String source;
}
