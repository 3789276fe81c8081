/*
 * Receives the results of JPush tag, alias and mobile-number operations through one shared
 * instance, and writes each result to the debug log under the JPushOperator tag.
 */
package com.renmerel.app.manager;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送 tag / alias / 手机号操作结果的处理：记录日志
 */
public class JPushOperatorHandler {

    private static final String TAG = "JPushOperator";
    private static final JPushOperatorHandler INSTANCE = new JPushOperatorHandler();

    public static JPushOperatorHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The message is concatenated with string +, so a null message logs as "tag: null" instead of
     * throwing.
     */
    public void onTagOperatorResult(Context context, JPushMessage message) {
        Log.d(TAG, "tag: " + message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Log.d(TAG, "check tag: " + message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Log.d(TAG, "alias: " + message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Log.d(TAG, "mobile number: " + message);
    }
}
