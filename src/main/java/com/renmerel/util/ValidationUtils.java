/*
 * Checks that a string is a mobile number of the documented form: 1, then a digit from 3 to 9,
 * then nine more digits.
 */
package com.renmerel.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public final class ValidationUtils {

    /** 中国大陆手机号：1 开头的 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private ValidationUtils() {
    }

    public static boolean isPhoneNumber(String phone) {
        // The emptiness check keeps null away from the matcher; "12000000000" fails because its
        // second digit is 2.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
