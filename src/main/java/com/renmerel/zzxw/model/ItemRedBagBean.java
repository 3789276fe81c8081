/*
 * Serializable red-bag entry with a gid, a coin amount, a delay time kept as a string, a group
 * index and a probability, each with a getter and setter.
 */
package com.renmerel.zzxw.model;

import java.io.Serializable;

public class ItemRedBagBean implements Serializable {

    private String gid;//红包的唯一标识
    private int coin;
    /**
     * Kept as text, so it has to be parsed before any arithmetic.
     */
    private String delayTime;
    private int groupIndex;
    /**
     * An int with no range enforced by this class.
     */
    private int probability;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getProbability() {
        return probability;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }
}
