/*
 * Read-only title and link of an emergency notice.
 */
package com.renmerel.zzxw.model;

/**
 * 紧急发布公告
 */
public class EmergencyPublishBean {
    private String title;
    private String href;

    public String getTitle() {
        return title;
    }

    public String getHref() {
        return href;
    }

    @Override
    public String toString() {
        // Gives both fields for logging; a null field prints as the word null.
        return "EmergencyPublishBean{title='" + title + "', href='" + href + "'}";
    }
}
