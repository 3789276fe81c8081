/*
 * An ad payload holding impression and click report addresses, the native creative in Nativead,
 * and conversion report addresses grouped by track_type in ConvTracking. transferMarco rewrites
 * the click addresses once the tap coordinates are known, so it has to run before clk_tracking is
 * read for reporting.
 */
package com.renmerel.zzxw.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Puma 广告：曝光/点击上报地址、原生素材与按类型分组的转化上报地址
 */
public class PumaAdBean {
    private List<String> imp_tracking;
    private List<String> clk_tracking;
    private Nativead nativead;
    private List<ConvTracking> conv_tracking;

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public List<String> getClk_tracking() {
        return clk_tracking;
    }

    public Nativead getNativead() {
        return nativead;
    }

    public List<ConvTracking> getConv_tracking() {
        return conv_tracking;
    }

    /**
     * 把点击上报地址中的按下/抬起坐标宏替换为实际坐标
     */
    public void transferMarco(float downX, float downY, float upX, float upY) {
        // With no click addresses there is nothing to rewrite, and the method returns at once.
        if (clk_tracking == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (String url : clk_tracking) {
            // Coordinates are truncated to int, so a down point of 12.7, 30.2 puts 12 and 30 into
            // __DOWN_X__ and __DOWN_Y__. Addresses without the placeholders pass through
            // unchanged.
            urls.add(url.replace("__DOWN_X__", String.valueOf((int) downX)).replace("__DOWN_Y__", String.valueOf((int) downY))
                    .replace("__UP_X__", String.valueOf((int) upX)).replace("__UP_Y__", String.valueOf((int) upY)));
        }
        // The field is replaced by a new list instead of being edited in place. Once the
        // placeholders are gone, a second call changes nothing.
        clk_tracking = urls;
    }

    /**
     * Native creative: title, description, images, and the deeplink, download and landing-page
     * addresses.
     */
    public static class Nativead {
        private String title;
        private String desc;
        private List<Img> img;
        private String deeplink;
        private String app_download_url;
        private String ldp;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<Img> getImg() {
            return img;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getApp_download_url() {
            return app_download_url;
        }

        public String getLdp() {
            return ldp;
        }
    }

    public static class Img {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * 转化上报：track_type（5/7/8/6/9）对应的地址
     */
    public static class ConvTracking {
        private int track_type;
        private List<String> url;

        public int getTrack_type() {
            return track_type;
        }

        public List<String> getUrl() {
            return url;
        }
    }
}
