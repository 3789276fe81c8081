package com.fenneLin.model;

/**
 * An ad-coin task: how many runs are left, the coins one run pays, the ad pages to open and the seconds to stay.
 */
public class TaskItem {
    private int id;
    private int taskCount;
    private int coinRewardCount;
    private int adClickDeep;
    private int adDuration;

    public int getId() {
        return id;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getCoinRewardCount() {
        return coinRewardCount;
    }

    public int getAdClickDeep() {
        return adClickDeep;
    }

    public int getAdDuration() {
        return adDuration;
    }
}
