/*
 * Plain holder of news reading rule settings, not Serializable: income, read cycle in seconds,
 * read suspend and show progress as ints, plus a rule gid string.
 */
package com.renmerel.zzxw.model;

public class NewsReadRuleBean {

    private int income;
    private int readCycleSecond;
    private int readSuspend;
    /**
     * An int rather than a boolean; this class puts no limit on its values.
     */
    private int showProgress;

    /**
     * All numeric fields default to 0 and this gid to null until set.
     */
    private String readRuleGid;

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getReadCycleSecond() {
        return readCycleSecond;
    }

    public void setReadCycleSecond(int readCycleSecond) {
        this.readCycleSecond = readCycleSecond;
    }

    public int getReadSuspend() {
        return readSuspend;
    }

    public void setReadSuspend(int readSuspend) {
        this.readSuspend = readSuspend;
    }

    public int getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(int showProgress) {
        this.showProgress = showProgress;
    }

    public String getReadRuleGid() {
        return readRuleGid;
    }

    public void setReadRuleGid(String readRuleGid) {
        this.readRuleGid = readRuleGid;
    }
}
