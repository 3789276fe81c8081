/*
 * Read-only profile reply. A missing number reads as 0 and a missing string as null, so nickName,
 * portraitUrl and inviteCode may all be null.
 */
package com.renmerel.zzxw.model;

/**
 * 用户信息：昵称、头像、邀请码、是否已填邀请码、今日与累计金币
 */
public class UserInfoBean {
    private String nickName;
    private String portraitUrl;
    private String inviteCode;
    private boolean invite;
    private int todayVirtualAmount;
    private int totalVirtualAmount;

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public boolean isInvite() {
        return invite;
    }

    public int getTodayVirtualAmount() {
        return todayVirtualAmount;
    }

    public int getTotalVirtualAmount() {
        return totalVirtualAmount;
    }
}
