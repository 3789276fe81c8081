/*
 * Read-only login reply. tokenExpireTime is a duration in milliseconds, so it must be added to the
 * current time to get an expiry instant, as HomeHostPresenter does when it refreshes the token.
 */
package com.renmerel.zzxw.model;

/**
 * 登录结果：bizStatus 0 新注册 / 1 老用户，用户 gid、id、token 及其有效时长（毫秒）
 */
public class LoginBean {
    private int bizStatus;
    private String userGid;
    private String userId;
    private String userToken;
    private long tokenExpireTime;

    public int getBizStatus() {
        return bizStatus;
    }

    public String getUserGid() {
        return userGid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public long getTokenExpireTime() {
        return tokenExpireTime;
    }
}
