/*
 * Receives JPush results for tag, tag check, alias and mobile-number operations and forwards each
 * one to the shared JPushOperatorHandler singleton before running the superclass handling.
 */
package com.renmerel.zzxw.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.renmerel.app.manager.JPushOperatorHandler;

public class JpushReceiver extends JPushMessageReceiver{
    /**
     * Each override calls the handler before super, so the handler always sees the result first.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {
        // 标签操作结果交给处理器
        JPushOperatorHandler.getInstance().onTagOperatorResult(context,message);
        super.onTagOperatorResult(context, message);
    }


    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        // 标签查询结果交给处理器
        JPushOperatorHandler.getInstance().onCheckTagOperatorResult(context,message);
        super.onCheckTagOperatorResult(context, message);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        // 别名操作结果交给处理器
        JPushOperatorHandler.getInstance().onAliasOperatorResult(context,message);
        super.onAliasOperatorResult(context, message);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        // 手机号操作结果交给处理器
        JPushOperatorHandler.getInstance().onMobileNumberOperatorResult(context,message);
        super.onMobileNumberOperatorResult(context, message);
    }
}
