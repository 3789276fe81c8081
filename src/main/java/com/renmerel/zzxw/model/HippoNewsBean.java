/*
 * A news item that implements INews for shared news handling and ItemDelegateProvider so that a
 * list can turn each item into its own row adapter. transform picks the three-image adapter or the
 * right-image adapter from the image count. read is the only mutable field, and it is changed
 * through setRead.
 */
package com.renmerel.zzxw.model;

import com.renmerel.widgets.adapter.ItemDelegate;
import com.renmerel.widgets.adapter.ItemDelegateProvider;
import com.renmerel.zzxw.adapter.HippoRightImageAdapter;
import com.renmerel.zzxw.adapter.HippoThreeImageAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 海马新闻条目：images 不少于 3 张时按三图样式展示，imp_tracking 为曝光上报地址
 */
public class HippoNewsBean implements INews, Serializable, ItemDelegateProvider {

    @Override
    public ItemDelegate transform() {
        // A null image list, or one with fewer than three entries, falls back to the right-image
        // row; three or more entries give the three-image row.
        return images != null && images.size() >= 3 ? new HippoThreeImageAdapter(this) : new HippoRightImageAdapter(this);
    }

    private String id;
    private String title;
    private String source;
    private String url;
    private List<ImageBean> images;
    private List<String> imp_tracking;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public void setRead(boolean isRead) {
        this.read = isRead;
    }

    @Override
    public String getNewsTitle() {
        return title;
    }

    @Override
    public String getNewsUrl() {
        return url;
    }

    @Override
    public String getNewsId() {
        // The INews identity of this item is its id field.
        return id;
    }

    /**
     * ImageBean is Serializable too, because the outer bean's image list is serialized along with
     * it.
     */
    public static class ImageBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
