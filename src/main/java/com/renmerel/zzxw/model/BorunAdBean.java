/*
 * Serializable model of an ad response: a status code, a message, the ints ts and nextts, and a
 * list of BorunData ads. Each ad carries text fields, a click URL, bid floor values, app details
 * in AppInfo, image creatives in Creative, and lists of click and impression tracker URLs. Every
 * nested type implements Serializable, so the whole response can go through Java serialization as
 * long as the List instances it holds are serializable too.
 */
package com.renmerel.zzxw.model;

import java.io.Serializable;
import java.util.List;

public class BorunAdBean implements Serializable {

    private int code;
    private String msg;
    private int nextts;
    private int ts;
    /**
     * Ads in the response; null until set.
     */
    private List<BorunData> data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(List<BorunData> data) {
        this.data = data;
    }

    public List<BorunData> getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setNextts(int nextts) {
        this.nextts = nextts;
    }

    public int getNextts() {
        return nextts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public int getTs() {
        return ts;
    }

    /**
     * One ad entry; its strings stay null and its ints 0 until set.
     */
    public static class BorunData implements Serializable {

        private String adDescription;
        private String adId;
        private String adPos;
        private int adStyle;
        private String adTitle;
        private String adt;
        /**
         * The bid floor is an int, with its companion bidfloorcur kept as a separate string.
         */
        private int bidfloor;
        private String bidfloorcur;
        private String clickUrl;
        private String showFrom;
        private String source;
        private String type;
        private int videoSize;
        /**
         * Nested app details; null when the ad carries none.
         */
        private AppInfo appInfo;
        /**
         * Image creatives, each with a URL, a width and a height.
         */
        private List<Creative> creatives;
        private List<String> click_tracker;// 点击
        private List<String> impression_trackers;// 展示

        public void setAdDescription(String adDescription) {
            this.adDescription = adDescription;
        }

        public String getAdDescription() {
            return adDescription;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdPos(String adPos) {
            this.adPos = adPos;
        }

        public String getAdPos() {
            return adPos;
        }

        public void setAdStyle(int adStyle) {
            this.adStyle = adStyle;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public void setAdTitle(String adTitle) {
            this.adTitle = adTitle;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public void setAdt(String adt) {
            this.adt = adt;
        }

        public String getAdt() {
            return adt;
        }

        public void setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public void setBidfloor(int bidfloor) {
            this.bidfloor = bidfloor;
        }

        public int getBidfloor() {
            return bidfloor;
        }

        public void setBidfloorcur(String bidfloorcur) {
            this.bidfloorcur = bidfloorcur;
        }

        public String getBidfloorcur() {
            return bidfloorcur;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClick_tracker(List<String> click_tracker) {
            this.click_tracker = click_tracker;
        }

        public List<String> getClick_tracker() {
            return click_tracker;
        }

        public void setCreatives(List<Creative> creatives) {
            this.creatives = creatives;
        }

        public List<Creative> getCreatives() {
            return creatives;
        }

        public void setImpression_trackers(List<String> impression_trackers) {
            this.impression_trackers = impression_trackers;
        }

        public List<String> getImpression_trackers() {
            return impression_trackers;
        }

        public void setShowFrom(String showFrom) {
            this.showFrom = showFrom;
        }

        public String getShowFrom() {
            return showFrom;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setVideoSize(int videoSize) {
            this.videoSize = videoSize;
        }

        public int getVideoSize() {
            return videoSize;
        }
    }

    //深度转化应用描述
    public class AppInfo implements Serializable {
        /**
         * AppInfo is declared without static, so creating one directly in code needs an enclosing
         * BorunAdBean instance.
         */
        private String pkgName; //应用包名
        private List<String> dpul;//deeplink打开失败上传地址
        private List<String> dsul;//deeplink打开成功上传地址
        private List<String> dful;//应用下载成功上传地址
        private List<String> sful;//应用安装成功上传地址
        /**
         * Link for opening the app directly; the outcome of opening it is reported to the dsul or
         * dpul addresses.
         */
        private String deepLink;
        private String md5;
        private String version;
        private String name; //应用名
        private int size;//应用程序大小

        public String getDeepLink() {
            return deepLink;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public List<String> getDpul() {
            return dpul;
        }

        public void setDpul(List<String> dpul) {
            this.dpul = dpul;
        }

        public List<String> getDsul() {
            return dsul;
        }

        public void setDsul(List<String> dsul) {
            this.dsul = dsul;
        }

        public List<String> getDful() {
            return dful;
        }

        public void setDful(List<String> dful) {
            this.dful = dful;
        }

        public List<String> getSful() {
            return sful;
        }

        public void setSful(List<String> sful) {
            this.sful = sful;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * Image creative holding a URL and integer width and height, all unset until assigned.
     */
    public static class Creative implements Serializable {

        private int height;
        private String url;
        private int width;

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }
    }
}
