/*
 * Contract for news items: getters for title, URL and id, plus a setter for the read flag.
 */
package com.renmerel.zzxw.model;

/**
 * 新闻接口文件
 */
public interface INews {

    String getNewsTitle();//新闻标题
    String getNewsUrl();//新闻链接
    String getNewsId();

    void setRead(boolean isRead);

}
