/*
 * Read-only reply to a captcha request, made up of a success flag, a server message and the
 * captchaId.
 */
package com.renmerel.zzxw.model;

/**
 * 图形验证码生成结果：captchaId 用于取图和提交
 */
public class GeneratePicVerCodeBean {
    private boolean success;
    private String message;
    private String captchaId;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCaptchaId() {
        return captchaId;
    }
}
