/*
 * Read-only token reply from the ToutiaoService token calls; expires_in counts seconds, unlike
 * LoginBean, which counts milliseconds.
 */
package com.renmerel.zzxw.model;

/**
 * 头条 access_token 与有效期（秒）
 */
public class ToutiaoTokenBean {
    private String access_token;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
