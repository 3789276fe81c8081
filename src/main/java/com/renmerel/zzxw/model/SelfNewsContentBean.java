/*
 * One page of self-hosted news; its entries are NewsBean items, so each one renders through
 * NewsBean.transform.
 */
package com.renmerel.zzxw.model;

import java.util.List;

/**
 * 自有新闻一页
 */
public class SelfNewsContentBean {
    private List<NewsBean> list;

    public List<NewsBean> getList() {
        return list;
    }
}
