/*
 * Holds one row of the short-video list, filled through setters. ShortVideoAdapter reads the
 * title, duration, hot and imgUrl fields for video rows, and reads adInfo for rows whose itemType
 * is 1.
 */
package unnamed;

/**
 * 短视频列表的一行：视频（itemType 0）或 feed 广告（itemType 1，带 AdInfo）
 */
public class ShortVideoItem {
    private String title;
    private String url;
    /**
     * Thumbnail address that ShortVideoAdapter hands to ImageLoaderClient.displayImage for video
     * rows.
     */
    private String imgUrl;
    private String streamUrl;
    /**
     * Kept as text and passed as is into the adapter's hot format string.
     */
    private String hot;
    private String pubTime;
    /**
     * Text shown as is in the row's duration view; no formatting is applied to it here.
     */
    private String duration;
    private String nsClickValue;
    private String nsShowValue;
    private String show;
    private String pageName;
    private int channelId;
    /**
     * 1 marks an ad row for ShortVideoAdapter; any other value, including the default 0, shows as
     * a video row.
     */
    private int itemType;
    private boolean advert;
    /**
     * ShortVideoAdapter dereferences this only when itemType is 1, so video rows may leave it
     * unset.
     */
    private AdInfo adInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNsClickValue() {
        return nsClickValue;
    }

    public void setNsClickValue(String nsClickValue) {
        this.nsClickValue = nsClickValue;
    }

    public void setNsShowValue(String nsShowValue) {
        this.nsShowValue = nsShowValue;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setAdvert(boolean advert) {
        this.advert = advert;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
