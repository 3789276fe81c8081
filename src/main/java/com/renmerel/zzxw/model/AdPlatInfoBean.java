/*
 * Plain holder of one ad slot's platform id, slot position id and gid, all strings, with a getter
 * and setter for each.
 */
package com.renmerel.zzxw.model;

/**
 * 广告平台配置
 */
public class AdPlatInfoBean {

    private String adsPlantId;//广告平台
    private String adsPosition;//广告位ID
    private String gid;//广告标识

    public String getAdsPlantId() {
        return adsPlantId;
    }

    public void setAdsPlantId(String adsPlantId) {
        this.adsPlantId = adsPlantId;
    }

    public String getAdsPosition() {
        return adsPosition;
    }

    public void setAdsPosition(String adsPosition) {
        this.adsPosition = adsPosition;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
