/*
 * Serializable holder for an authorization outcome: a success flag, a message, a user id and a
 * nickname, all set and read through accessors that do no checking.
 */
package com.renmerel.zzxw.model;

import java.io.Serializable;

public class OauthResultBean implements Serializable {
    /**
     * Primitive boolean, so a freshly built instance reports false until setAuthResult(true) is
     * called.
     */
    private boolean authResult;
    private String message;
    private String userGid;
    private String nickName;

    public boolean isAuthResult() {
        return authResult;
    }

    public void setAuthResult(boolean authResult) {
        this.authResult = authResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserGid() {
        return userGid;
    }

    public void setUserGid(String userGid) {
        this.userGid = userGid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
