/*
 * Process-wide queue of short videos handed from the list to the player. setVideoList replaces the
 * whole queue with a copy of the given list, and pollNext takes items from the front one at a
 * time. Both methods are synchronized on the single instance.
 */
package com.aldevo.libbdvsdk.fragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShortVideoItem;

/**
 * 列表点击时把后面的几条视频交给播放页，播放页播完一条接着播下一条
 */
public class ShortVideoListHolder {
    private static final ShortVideoListHolder instance = new ShortVideoListHolder();
    private List<ShortVideoItem> videoList = new ArrayList<>();

    public static ShortVideoListHolder getInstance() {
        return instance;
    }

    public synchronized void setVideoList(List<ShortVideoItem> list) {
        videoList = new ArrayList<>(list);
    }

    /** 取出下一条，没有时返回 null */
    public synchronized ShortVideoItem pollNext() {
        return videoList.isEmpty() ? null : videoList.remove(0);
    }
}
