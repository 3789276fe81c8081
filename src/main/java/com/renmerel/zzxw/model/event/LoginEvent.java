/*
 * Mutable login notice. A new instance starts with login false and bizStatus 0, so senders must
 * set both before posting it.
 */
package com.renmerel.zzxw.model.event;

/**
 * 登录成功事件：bizStatus 0 新注册 / 1 老用户
 */
public class LoginEvent {
    private boolean login;
    private int bizStatus;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getBizStatus() {
        return bizStatus;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }
}
