/*
 * Serializable configuration for a banner: an image URL, the URL it links to and a show flag, each
 * with unchecked accessors.
 */
package com.renmerel.zzxw.model;

import java.io.Serializable;

public class WelfareConfigBean implements Serializable {

    private String bannerActivityUrl;
    private String bannerImgUrl;
    /**
     * Defaults to false, so isShow() returns false for a config whose flag was never set.
     */
    private boolean show;

    public String getBannerActivityUrl() {
        return bannerActivityUrl;
    }

    public void setBannerActivityUrl(String bannerActivityUrl) {
        this.bannerActivityUrl = bannerActivityUrl;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
