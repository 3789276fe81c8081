/*
 * Request holder with four string fields that are public and also have getters and setters, so
 * they can be read or written either way; every field starts as null.
 */
package com.renmerel.zzxw.model.request;

public class GeneratePicVerCodeRequest {

    public String type;

    public String userGid;

    public String bizType;

    /**
     * Kept as a single string, so the caller has to encode any structured data itself.
     */
    public String params;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserGid() {
        return userGid;
    }

    public void setUserGid(String userGid) {
        this.userGid = userGid;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
