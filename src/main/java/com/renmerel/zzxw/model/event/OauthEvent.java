/*
 * Immutable authorization callback result; code and state should be read only when errorCode is 0.
 */
package com.renmerel.zzxw.model.event;

/**
 * 微信授权回调事件：errorCode 为 0 时 code/state 有效
 */
public class OauthEvent {
    private final int errorCode;
    private final String code;
    private final String state;

    public OauthEvent(int errorCode, String code, String state) {
        this.errorCode = errorCode;
        this.code = code;
        this.state = state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
