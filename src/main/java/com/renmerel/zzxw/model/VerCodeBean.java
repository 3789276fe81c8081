/*
 * Holds one token string; the field is public, so callers may bypass the accessors.
 */
package com.renmerel.zzxw.model;

public class VerCodeBean {

    //验证码
    public String codeToken;

    public String getCodeToken() {
        return codeToken;
    }

    public void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }
}
