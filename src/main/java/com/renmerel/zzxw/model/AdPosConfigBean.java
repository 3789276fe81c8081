/*
 * Serializable holder that pairs an ad type with a group index and a position; groupIndex is kept
 * as a string while position is an int.
 */
package com.renmerel.zzxw.model;

import java.io.Serializable;

public class AdPosConfigBean implements Serializable {

    private String adsType;
    private String groupIndex;
    private int position;

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(String groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
