/*
 * Generic read-only envelope for the app's own API replies. An unset status keeps the int default
 * of 0, which isSuccess treats as success.
 */
package com.renmerel.zzxw.net.subscribe;

/**
 * 接口统一返回格式 {"status":int,"message":str,"content":T}，status 为 0 表示成功
 */
public class BaseResponse<T> {

    private int status;
    private String message;
    private T content;

    public boolean isSuccess() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }
}
