/*
 * Serializable record of one ad reward entry: the hour and position it belongs to, whether it has
 * been received, and its gid.
 */
package com.renmerel.zzxw.model;

import java.io.Serializable;

/**
 * 存储活跃广告已领取数据的类
 */
public class HourAdReceiveInfo implements Serializable {
    private int hour;
    private int position;
    /**
     * false by default until setReceived(true) is called.
     */
    private boolean received;
    private String gid;//每一个广告的唯一标识

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
