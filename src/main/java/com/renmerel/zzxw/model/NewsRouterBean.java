/*
 * Plain mutable holder for two strings and an int, each reached through its own getter and setter
 * with no checks.
 */
package com.renmerel.zzxw.model;

public class NewsRouterBean {
    private String contentSource;
    /**
     * Defaults to 0 when never set, so an unset value reads the same as an explicit 0.
     */
    private int forceRefer;
    private String forceUrl;

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public int getForceRefer() {
        return forceRefer;
    }

    public void setForceRefer(int forceRefer) {
        this.forceRefer = forceRefer;
    }

    public String getForceUrl() {
        return forceUrl;
    }

    public void setForceUrl(String forceUrl) {
        this.forceUrl = forceUrl;
    }
}
