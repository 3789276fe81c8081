/*
 * Generic read-only envelope for the news provider's replies. An unset ret reads as 0 and so
 * counts as success.
 */
package com.renmerel.zzxw.net.subscribe;

/**
 * 头条接口返回格式 {ret, msg, has_more, data, message}，ret 为 0 表示成功
 */
public class BaseToutiaoResponse<T> {

    private int ret;
    private String msg;
    /**
     * Package-private with no getter, so only classes in this package can read it.
     */
    boolean has_more;
    private T data;
    private String message;

    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
