/*
 * A news item that acts both as INews and as an ItemDelegateProvider for feed lists. transform
 * picks the three-image or the right-image row from the size of image_list. Unlike HippoNewsBean,
 * its INews id is group_id. Its title, url, group_id and channel_bean can also be changed after
 * parsing through their setters.
 */
package com.renmerel.zzxw.model;

import com.renmerel.widgets.adapter.ItemDelegate;
import com.renmerel.widgets.adapter.ItemDelegateProvider;
import com.renmerel.zzxw.adapter.NewsRightImageAdapter;
import com.renmerel.zzxw.adapter.NewsThreeImageAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 头条 / 自有新闻条目：image_list 不少于 3 张时按三图样式展示
 */
public class NewsBean implements INews, Serializable, ItemDelegateProvider {

    @Override
    public ItemDelegate transform() {
        // A null image_list, or one with fewer than three entries, selects the right-image row;
        // three or more entries select the three-image row.
        return image_list != null && image_list.size() >= 3 ? new NewsThreeImageAdapter(this) : new NewsRightImageAdapter(this);
    }

    private String title;
    private String source;
    private String group_id;
    private long behot_time;
    private String url;
    private ImageBean middle_image;
    private List<ImageBean> image_list;
    private ChannelCategoryBean channel_bean;
    private boolean read;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public long getBehot_time() {
        return behot_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageBean getMiddle_image() {
        return middle_image;
    }

    public List<ImageBean> getImage_list() {
        return image_list;
    }

    public ChannelCategoryBean getChannel_bean() {
        return channel_bean;
    }

    public void setChannel_bean(ChannelCategoryBean channel_bean) {
        this.channel_bean = channel_bean;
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
        // The INews identity comes from group_id, so calling setGroup_id changes how this item is
        // identified.
        return group_id;
    }

    /**
     * Serializable because NewsBean itself is, and its image fields hold instances of this class.
     */
    public static class ImageBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
