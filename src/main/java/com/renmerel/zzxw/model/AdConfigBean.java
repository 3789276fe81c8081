/*
 * Serializable holder for feed ad settings: a frequency string, a position, a list of ad platforms
 * and the two counts derived from the frequency. The counts stay 0 until parseNewsAndAdCount runs
 * on a filled showFreq.
 */
package com.renmerel.zzxw.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Feed ad insertion config. showFreq holds the ratio as text, and parseNewsAndAdCount copies it into
 * newsCount and adCount.
 */
public class AdConfigBean implements Serializable {


    private String showFreq;
    private int showPos;
    private int newsCount;//两条广告之间有几条资讯
    /**
     * Ads per group, taken from the part of showFreq after the dash.
     */
    private int adCount;
    /**
     * Platforms to draw ads from, each with a ratio and optional download settings.
     */
    private List<Plat> plats;

    public String getShowFreq() {
        return showFreq;
    }

    public void setShowFreq(String showFreq) {
        this.showFreq = showFreq;
    }

    public int getShowPos() {
        return showPos;
    }

    public void setShowPos(int showPos) {
        this.showPos = showPos;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public List<Plat> getPlats() {
        return plats;
    }

    public void setPlats(List<Plat> plats) {
        this.plats = plats;
    }

    //从 showFreq（形如 "资讯数-广告数"）解析出 newsCount 和 adCount
    public void parseNewsAndAdCount() {
        // A null or empty showFreq leaves both counts as they were.
        if (!TextUtils.isEmpty(showFreq)) {
            try {
                String[] ss = showFreq.split("-");
                // Example: "5-1" gives newsCount 5 and adCount 1. Parse errors are swallowed: "5"
                // alone sets newsCount to 5 and keeps the old adCount, and "a-1" changes neither.
                newsCount = Integer.valueOf(ss[0]);
                adCount = Integer.valueOf(ss[1]);
            } catch (Exception e) {
            }
        }
    }

    public static class Plat {
        private String platId;
        private String advPosition;
        private int ratio;
        private Download download;//下载配置信息

        public String getPlatId() {
            return platId;
        }

        public void setPlatId(String platId) {
            this.platId = platId;
        }

        public String getAdvPosition() {
            return advPosition;
        }

        public void setAdvPosition(String advPosition) {
            this.advPosition = advPosition;
        }

        public int getRatio() {
            return ratio;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        public Download getDownload() {
            return download;
        }

        public void setDownload(Download download) {
            this.download = download;
        }
    }

    /**
     * URL and file name for a download tied to one platform entry.
     */
    public static class Download {
        private String url;
        private String filename;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
