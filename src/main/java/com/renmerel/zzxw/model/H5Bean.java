/*
 * Next-page info sent by an H5 page: the target url plus a nested Data object holding the title
 * and the right-side text of the title bar.
 */
package com.renmerel.zzxw.model;

/**
 * H5 页面通过 setNextPageInfo 传来的下一页信息：url 与标题栏右侧文字
 */
public class H5Bean {
    private String url;
    private Data data;

    public String getUrl() {
        return url;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String rightText;

        public String getTitle() {
            return title;
        }

        public String getRightText() {
            return rightText;
        }
    }
}
