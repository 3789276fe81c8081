/*
 * Read-only banner entry for the profile page; isIsTop returns the isTop field, and an entry with
 * that flag set takes the single top slot instead of a carousel slot.
 */
package com.renmerel.zzxw.model;

/**
 * 我的页轮播图：isTop 为顶部单图，其余进轮播
 */
public class BannerBean {
    private String bgPicture;
    private String description;
    private String href;
    private String title;
    private boolean isTop;

    public String getBgPicture() {
        return bgPicture;
    }

    public String getDescription() {
        return description;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIsTop() {
        return isTop;
    }
}
