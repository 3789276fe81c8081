/*
 * Groups the banners for one page name. Each Banner carries its placement, image, link, login
 * requirement and a sort key, and because Banner is Comparable, a list of them can be ordered with
 * Collections.sort.
 */
package com.renmerel.zzxw.model;

import java.util.List;

/**
 * 某页面（page）的 banner 列表
 */
public class BannerV2Bean {
    private String page;
    private List<Banner> banners;

    public String getPage() {
        return page;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * 单个 banner：位置（top_center / bottom_right）、图片、链接、是否需登录；按 sort 升序排列
     */
    public static class Banner implements Comparable<Banner> {
        private String position;
        private String img;
        private String href;
        private boolean needLogin;
        /**
         * This field is read only by compareTo and has no getter.
         */
        private int sort;

        public String getPosition() {
            return position;
        }

        public String getImg() {
            return img;
        }

        public String getHref() {
            return href;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        @Override
        public int compareTo(Banner o) {
            // Integer.compare avoids the overflow that a plain subtraction could hit; sort 1
            // compared with 2 gives a negative value, so 1 comes first.
            return Integer.compare(sort, o.sort);
        }
    }
}
